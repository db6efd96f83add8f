/*
 * Extends the light contract with a position in space, which can be set as a whole, from three
 * components, or one axis at a time.
 */
package de.dorsalin.engine.effect.light;

import de.dorsalin.engine.geometry.Point3D;

public interface PositionalLightIface extends LightIface {

    public Point3D getPosition();

    public void setPosition(Point3D pos);

    public void setPosition(float x, float y, float z);

    public void setX(float x);

    public void setY(float y);

    public void setZ(float z);
}
