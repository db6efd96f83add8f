package de.dorsalin.engine.effect.particle;

import com.sun.opengl.util.texture.Texture;

import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * Stellt ein statisches Partikel dar, wo wird das Objekt in eine Display-Liste
 * eingetragen. Anschließend kann die Display-Liste im Folgenden einfach
 * abgerufen werden um Speicher und Rechenzeit zu sparen.
 * <p/>
 * <p/> Nachteil: Die Größe des Partikels kann nicht nachträglich geändert
 * werden, da die Display-Liste starr ist ...
 * 
 *
 */
public class DLParticle extends AbstractParticle {
    private int id = -1;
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
    public DLParticle(float size, long maxAge) {
        super(size, maxAge);
        setPosition(position);
        setVelocity(velocity);
        createTriangles();
        // The list is created at construction, so a GL context must be current on the constructing
        // thread.
        createDisplayList(GLU.getCurrentGL());
    }

    /**
     * Diese Methode muss aufgerufen werden damit der reservierte Speicher
     * wieder frei gegeben wird
     * 
     * @param gl
     *            Das GL-Objekt
     */
    public void deleteDisplayList(GL gl) {
        // Must be called with the same context before the particle is dropped, otherwise the list
        // id stays allocated.
        gl.glDeleteLists(id, 1);
    }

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
     * Each call allocates a new list and overwrites id without deleting the old one.
     */
    public void createDisplayList(GL gl) {
        id = gl.glGenLists(1);
        gl.glNewList(id, GL.GL_COMPILE);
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
        gl.glEndList();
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
        gl.glPushAttrib(GL.GL_LIGHTING_BIT);
        gl.glDisable(GL.GL_LIGHTING);
        gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT);
        // Additive blending with depth writes off, as in DDParticle, so overlapping particles add
        // up in brightness.
        gl.glEnable(GL.GL_BLEND);
        gl.glDepthMask(false);
        Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA,
                BlendDestFactor.ONE);

        if (texture != null) {
            // Texture state is pushed only when a texture is given and popped under the same test
            // further down.
            gl.glPushAttrib(GL.GL_TEXTURE_BIT);
            gl.glActiveTexture(GL.GL_TEXTURE0);
            texture.bind();
            texture.enable();
        }
        gl.glPushMatrix();
        // The particle position is relative to the emitter coordinates passed in.
        gl.glTranslatef(x + position.getX(), y + position.getY(), z
                + position.getZ());
        Tools.billboardSphericalBegin(gl);
        gl.glRotatef(rotation.x, 1.0f, 0.0f, 0.0f);
        gl.glRotatef(rotation.y, 0.0f, 1.0f, 0.0f);
        gl.glRotatef(rotation.z, 0.0f, 0.0f, 1.0f);

        // The colour is set outside the list, so colour changes still take effect although the
        // geometry is fixed.
        gl.glColor4fv(color, 0);
        gl.glCallList(id);
        // Resets the colour to white so later drawing is not tinted.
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
        gl.glEnable(GL.GL_LIGHTING);
        gl.glPopAttrib();
    }
}
