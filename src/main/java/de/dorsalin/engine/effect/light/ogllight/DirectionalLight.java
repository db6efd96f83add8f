/*
 * Directional light that stores its direction reversed, as a homogeneous vector with w = 0, and
 * sends it as GL_POSITION on bind; fixed-function GL treats a w of 0 as a light at infinity.
 */
package de.dorsalin.engine.effect.light.ogllight;

import de.dorsalin.engine.effect.light.DirectionalLightIface;
import de.dorsalin.engine.geometry.Point3D;

import javax.media.opengl.GL;

@SuppressWarnings("deprecation")
public class DirectionalLight extends AbstractLight implements DirectionalLightIface {

    private float[] direction = {0f, 1f, 0f, 0f};

    public DirectionalLight(int lightNumber) {
        super(lightNumber);
    }

    @Override
    public void bind(GL gl) {
        super.bind(gl);

        gl.glLightfv(getOGLConst(lightNumber), GL.GL_POSITION, direction, 0);
    }

    /**
     * Normalises and then negates: setDirection(0,-2,0) becomes (0,-1,0), is stored as (0,1,0),
     * and getDirection turns it back into (0,-1,0).
     */
    public void setDirection(float x, float y, float z) {
        Point3D dir = new Point3D(x, y, z);
        dir.normalize();
        this.direction[0] = -dir.x;
        this.direction[1] = -dir.y;
        this.direction[2] = -dir.z;
    }

    public void setDirection(Point3D dir) {
        Point3D d = dir.clone();
        this.setDirection(d.x, d.y, d.z);
    }

    public float[] getDirectionArray() {
        float[] dir = {-direction[0], -direction[1], -direction[2]};
        return dir;
    }

    public Point3D getDirection() {
        return new Point3D(-this.direction[0], -this.direction[1], -this.direction[2]);
    }

}
