/*
 * Extends the light contract with a direction, which can be set from three components or a Point3D
 * and read back.
 */
package de.dorsalin.engine.effect.light;

import de.dorsalin.engine.geometry.Point3D;

public interface DirectionalLightIface extends LightIface {

    public void setDirection(float x, float y, float z);

    public void setDirection(Point3D p);

    public Point3D getDirection();
}
