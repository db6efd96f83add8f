/*
 * Spot light built on the positional light, whose aim comes from two rotation angles. Each enabled
 * bind recomputes the spot direction from rotX and rotY through the deprecated setDirection and
 * uploads it with the exponent. That overwrites any direction set by hand. The same angles rotate
 * the cylinder drawn to show the light.
 */
package de.dorsalin.engine.effect.light.ogllight;

import com.sun.opengl.util.GLUT;

import de.dorsalin.engine.effect.light.SpotLightIface;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;

@SuppressWarnings("deprecation")
public class SpotLight extends PositionalLight implements SpotLightIface {

    private Point3D spotDirection = null;
    private float spotExponent = 0f;
    private float rotX = 0f;
    private float rotY = 0f;

    /**
     * Starts with a cutoff of 90 and a direction pointing down the negative z axis.
     */
    public SpotLight(int lightNumber) {
        super(lightNumber);
        this.spotCutoff = 90f;
        this.spotDirection = new Point3D(0, 0, -1);
    }

    @Override
    public void bind(GL gl) {
        super.bind(gl);

        if (isEnabled()) {
            gl.glLightf(getOGLConst(lightNumber), GL.GL_SPOT_EXPONENT, spotExponent);

            // The direction components come from Tools.sin and Tools.cos of the angles, and
            // setDirection normalises them before they are uploaded.
            this.setDirection(
                Tools.sin(rotY + 180f),
                Tools.sin(rotX),
                -Tools.cos(rotY));

            gl.glLightfv(getOGLConst(lightNumber), GL.GL_SPOT_DIRECTION, spotDirection.toArray(), 0);
        }
    }

    @Override
    protected void visualiseLightPosition(GL gl) {
        // Lighting is switched off inside a pushed GL_LIGHTING_BIT, so the cylinder shows the flat
        // diffuse colour and the previous lighting state returns at the pop.
        GLUT glut = new GLUT();
        gl.glPushAttrib(GL.GL_LIGHTING_BIT);
        gl.glDisable(GL.GL_LIGHTING);
        gl.glColor3fv(this.getDiffuse().toArray(), 0);

        gl.glPushMatrix();
        gl.glRotatef(this.rotX, 1f, 0f, 0f);
        gl.glRotatef(this.rotY, 0f, 1f, 0f);
        glut.glutSolidCylinder(0.2, 0.8, 10, 10);
        gl.glPopMatrix();

        gl.glPopAttrib();
    }

    public float getCutoff() {
        return spotCutoff;
    }

    /**
     * Passes the value to Tools.cut with the bounds 0 and 90.
     */
    public void setCutOff(float spotCutoff) {
        this.spotCutoff = Tools.cut(spotCutoff, 0f, 90f);
    }

    public float getExponent() {
        return spotExponent;
    }

    public void setExponent(float spotExponent) {
        this.spotExponent = spotExponent;
    }

    /**
     * Returns the internal vector itself rather than a copy, and the next enabled bind replaces
     * its contents.
     */
    @Deprecated
    public Point3D getDirection() {
        return spotDirection;
    }

    @Deprecated
    public void setDirection(float x, float y, float z) {
        Point3D dir = new Point3D(x, y, z);
        dir.normalize();
        this.spotDirection.setTo(dir);
    }

    @Deprecated
    public void setDirection(Point3D direction) {
        Point3D dir = direction.clone();
        this.setDirection(dir.x, dir.y, dir.z);
    }

    public void setRotX(float rotation) {
        this.rotX = rotation;
    }

    public void setRotY(float rotation) {
        this.rotY = rotation;
    }

    public float getRotX() {
        return this.rotX;
    }

    public float getRotY() {
        return this.rotY;
    }

}
