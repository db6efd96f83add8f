/*
 * Adds rotations about two axes to a positional light, each of which can be set and read.
 */
package de.dorsalin.engine.effect.light;

public interface SpotLightIface extends PositionalLightIface {

    public void setRotX(float rotX);

    public float getRotX();

    public void setRotY(float rotY);

    public float getRotY();
}
