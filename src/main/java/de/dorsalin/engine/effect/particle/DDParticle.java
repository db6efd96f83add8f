/*
 * Renders one particle as a textured square of side size, sending its two triangles to OpenGL
 * again on every draw call. The constructor builds six corner points and two triangles once, from
 * position and size. draw then translates to the emitter origin plus the particle position and
 * applies the per-axis rotation between Tools.billboardSphericalBegin and billboardEnd. It emits
 * the triangles in the current colour with additive alpha blending, and the OpenGL state it
 * changes is saved on the attribute stack and restored before it returns.
 */
package de.dorsalin.engine.effect.particle;

import com.sun.opengl.util.texture.Texture;

import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;

/**
 * Stellt ein dynamisches Partikel dar, wo wird das Objekt bei jedem zeichnen
 * neu auf den Bildschirm gezeichnet.
 * 
 *
 */
public class DDParticle extends AbstractParticle {
    /**
     * These points and triangles are built only in createTriangles, so a later setSize or
     * setPosition leaves the quad with its construction-time geometry until createTriangles runs
     * again.
     */
    private Triangle trig1 = null;
    private Triangle trig2 = null;
    private Point3D t1point1 = null;
    private Point3D t1point2 = null;
    private Point3D t1point3 = null;
    private Point3D t2point1 = null;
    private Point3D t2point2 = null;
    private Point3D t2point3 = null;

    /**
     * Erstellt ein neues Partikel mit der angegebenen Größe und den
     * angegebenen Maximalalter
     * 
     * @param size
     *            Die Größe des Partikels
     * @param maxAge
     *            Das Maximalalter des Partiels
     */
    public DDParticle(float size, long maxAge) {
        super(size, maxAge);
        setPosition(position);
        setVelocity(velocity);
        // createTriangles reads size and position, so it must run after the superclass constructor
        // has set them.
        createTriangles();
    }

    /**
     * The quad spans x from position.x - size/2 to position.x + size/2 and y from position.y to
     * position.y + size. For size 2 at the origin the corners are (-1,0), (1,0), (1,2) and (-1,2),
     * and the two triangles share the diagonal from (1,2) to (-1,0). The texture coordinates map
     * these corners onto the full 0..1 texture range.
     */
    protected void createTriangles() {
        t1point1 = new Point3D(position.getX() - size / 2, position.getY(),
                position.getZ());
        t1point1.setTexCoords(0, 0);
        t1point2 = new Point3D(position.getX() + size / 2, position.getY(),
                position.getZ());
        t1point2.setTexCoords(1, 0);
        t1point3 = new Point3D(position.getX() + size / 2, position.getY()
                + size, position.getZ());
        t1point3.setTexCoords(1, 1);
        trig1 = new Triangle(t1point1, t1point2, t1point3);
        t2point1 = new Point3D(position.getX() + size / 2, position.getY()
                + size, position.getZ());
        t2point1.setTexCoords(1, 1);
        t2point2 = new Point3D(position.getX() - size / 2, position.getY()
                + size, position.getZ());
        t2point2.setTexCoords(0, 1);
        t2point3 = new Point3D(position.getX() - size / 2, position.getY(),
                position.getZ());
        t2point3.setTexCoords(0, 0);
        trig2 = new Triangle(t2point1, t2point2, t2point3);
    }

    /**
     * Zeichnet das Partikel
     * 
     * @param gl
     *            Das GL-Objekt
     * @param x
     *            X-Koordinate an der das Partikel gezeichnet werden soll
     * @param y
     *            Y-Koordinate an der das Partikel gezeichnet werden soll
     * @param z
     *            Z-Koordinate an der das Partikel gezeichnet werden soll
     * @param texture
     *            Die zu verwendende Textur
     */
    @Override
    public synchronized void draw(GL gl, float x, float y, float z,
            Texture texture) {
        // Lighting and colour-buffer state, which includes blend enable and blend function, are
        // pushed so they can be restored. The depth mask is not in either group, so it is set back
        // to true by hand at the end.
        gl.glPushAttrib(GL.GL_LIGHTING_BIT);
        gl.glDisable(GL.GL_LIGHTING);
        gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL.GL_BLEND);
        gl.glDepthMask(false);
        // Source colour weighted by its alpha is added to the framebuffer unchanged, so
        // overlapping particles brighten each other. With depth writes off, a particle does not
        // hide particles drawn after it.
        Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA,
                BlendDestFactor.ONE);

        if (texture != null) {
            // The texture attributes are pushed only for a non-null texture, and the pop at the
            // end checks the same condition, which keeps the attribute stack balanced.
            gl.glPushAttrib(GL.GL_TEXTURE_BIT);
            gl.glActiveTexture(GL.GL_TEXTURE0);
            texture.enable();
            texture.bind();
        }
        gl.glPushMatrix();
        gl.glTranslatef(x + position.getX(), y + position.getY(), z
                + position.getZ());
        Tools.billboardSphericalBegin(gl);
        // Angles are in degrees and applied inside the billboard block, in x, then y, then z
        // order.
        gl.glRotatef(rotation.x, 1.0f, 0.0f, 0.0f);
        gl.glRotatef(rotation.y, 0.0f, 1.0f, 0.0f);
        gl.glRotatef(rotation.z, 0.0f, 0.0f, 1.0f);

        gl.glColor4fv(color, 0);
        gl.glBegin(GL.GL_TRIANGLES);
        gl.glNormal3fv(trig1.getVertex1().getNormal(), 0);
        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, trig1.getVertex1().getTexCoord()
                .getS(), trig1.getVertex1().getTexCoord().getT());
        gl.glVertex3fv(trig1.getVertex1().toArray(), 0);
        gl.glNormal3fv(trig1.getVertex2().getNormal(), 0);
        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, trig1.getVertex2().getTexCoord()
                .getS(), trig1.getVertex2().getTexCoord().getT());
        gl.glVertex3fv(trig1.getVertex2().toArray(), 0);
        gl.glNormal3fv(trig1.getVertex3().getNormal(), 0);
        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, trig1.getVertex3().getTexCoord()
                .getS(), trig1.getVertex3().getTexCoord().getT());
        gl.glVertex3fv(trig1.getVertex3().toArray(), 0);

        gl.glNormal3fv(trig2.getVertex1().getNormal(), 0);
        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, trig2.getVertex1().getTexCoord()
                .getS(), trig2.getVertex1().getTexCoord().getT());
        gl.glVertex3fv(trig2.getVertex1().toArray(), 0);
        gl.glNormal3fv(trig2.getVertex2().getNormal(), 0);
        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, trig2.getVertex2().getTexCoord()
                .getS(), trig2.getVertex2().getTexCoord().getT());
        gl.glVertex3fv(trig2.getVertex2().toArray(), 0);
        gl.glNormal3fv(trig2.getVertex3().getNormal(), 0);
        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, trig2.getVertex3().getTexCoord()
                .getS(), trig2.getVertex3().getTexCoord().getT());
        gl.glVertex3fv(trig2.getVertex3().toArray(), 0);
        gl.glEnd();
        // Resetting the current colour to opaque white keeps later drawing from inheriting the
        // particle colour.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

        Tools.billboardEnd(gl);
        gl.glPopMatrix();
        if (texture != null) {
            gl.glActiveTexture(GL.GL_TEXTURE0);
            texture.disable();
            gl.glPopAttrib();
        }

        gl.glDepthMask(true);
        gl.glDisable(GL.GL_BLEND);
        gl.glPopAttrib();
        // Lighting is switched on after the colour pop; the last pop restores the lighting state
        // saved at the start.
        gl.glEnable(GL.GL_LIGHTING);
        gl.glPopAttrib();
    }
}
