package de.dorsalin.engine.effect.light.ogllight;

import com.sun.opengl.util.GLUT;

import de.dorsalin.engine.effect.light.PositionalLightIface;
import de.dorsalin.engine.geometry.Point3D;

import javax.media.opengl.GL;

/**
 * A point light that shines in all directions from its position. The w of 1 makes GL treat the
 * stored xyz as a point.
 */
public class PositionalLight extends AbstractLight implements PositionalLightIface {

    private Point3D position = new Point3D(0, 0, 0);

    /**
     * In degrees; 180 is GL's value for a light without a cone. SpotLight narrows it, and bind
     * sends it for both.
     */
    protected float spotCutoff = 180f;

    private boolean showLightPosition = false;

    public PositionalLight(int lightNumber) {
        super(lightNumber);
    }

    @Override
    public void bind(GL gl) {
        // The base bind runs first. The position and cutoff are sent only when the light is
        // enabled, but the marker below is drawn either way.
        super.bind(gl);

        if (isEnabled()) {
            // The position goes through the current modelview matrix, so it is given in the
            // coordinates of whatever transform is active at bind.
            float[] pos = {position.x, position.y, position.z, 1f};
            gl.glLightfv(getOGLConst(lightNumber), GL.GL_POSITION, pos, 0);
            // The cutoff is sent on every bind, so a subclass changing spotCutoff takes effect at
            // the next bind.
            gl.glLightf(getOGLConst(lightNumber), GL.GL_SPOT_CUTOFF, spotCutoff);
        }

        // Used by the editor to see where the light is; the marker is drawn at the position, so
        // subclasses only draw around the origin.
        if (showLightPosition) {
            // The push and pop keep the translation from leaking into whatever is drawn after the
            // light.
            gl.glPushMatrix();
            gl.glTranslatef(position.x, position.y, position.z);
            visualiseLightPosition(gl);
            gl.glPopMatrix();
        }
    }

    /**
     * Draws a small sphere in the flat diffuse colour around the origin of the current modelview
     * matrix, which bind has already moved to the light's position.
     */
    protected void visualiseLightPosition(GL gl) {
        // A new GLUT helper is created on each call, which means on every bind while the marker is
        // shown.
        GLUT glut = new GLUT();
        // Saved because lighting is switched off just below, so the marker is not lit by itself.
        gl.glPushAttrib(GL.GL_LIGHTING_BIT);
        gl.glDisable(GL.GL_LIGHTING);
        gl.glColor3fv(this.getDiffuse().toArray(), 0);

        // The sphere has a radius of 0.2 world units, with 10 slices and 10 stacks.
        glut.glutSolidSphere(0.2, 10, 10);

        gl.glPopAttrib();
    }

    /**
     * Turns the marker drawn at the light's position on every bind on or off.
     */
    public void setShowLightPosition(boolean show) {
        this.showLightPosition = show;
    }

    /**
     * Returns the live position, so changing it moves the light at the next bind.
     */
    public Point3D getPosition() {
        return position;
    }

    /**
     * Copies the values, so the given point is not stored.
     */
    public void setPosition(Point3D pos) {
        // The values are copied into the existing point, so references obtained from getPosition
        // stay live.
        this.position.setTo(pos.x, pos.y, pos.z);
    }

    public void setPosition(float x, float y, float z) {
        this.position.setTo(x, y, z);
    }

    public void setX(float x) {
        // Writes straight into the stored point; the light moves at the next bind.
        this.position.x = x;
    }

    public void setY(float y) {
        this.position.y = y;
    }

    public void setZ(float z) {
        this.position.z = z;
    }

}
