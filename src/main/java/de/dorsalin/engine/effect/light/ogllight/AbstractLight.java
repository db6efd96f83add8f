/*
 * Keeps the colours and enabled flag of one fixed-function OpenGL light slot and applies them to
 * the GL state. The slot index is mapped to a GL_LIGHTn constant on every use. The constructor,
 * setEnabled and destroy act at once on the context current on the calling thread, while bind and
 * release work on the context passed in. bind must be paired with release, because bind pushes the
 * lighting attributes that release pops, so the colours it uploads only last until release.
 */
package de.dorsalin.engine.effect.light.ogllight;

import de.dorsalin.engine.effect.light.LightIface;
import de.dorsalin.engine.material.Color4f;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public abstract class AbstractLight implements LightIface {
     protected int lightNumber = 0;
     private boolean enabled = true;
     private Color4f ambient = new Color4f(0, 0, 0, 1);
     private Color4f diffuse = new Color4f(1, 1, 1, 1);
     private Color4f specular = new Color4f(1, 1, 1, 1);

    /**
     * Enables the slot immediately, so a GL context must be current on the calling thread when a
     * light is constructed.
     */
    public AbstractLight(int lightNumber) {
        this.lightNumber = lightNumber;
        GL gl = GLU.getCurrentGL();
        gl.glEnable(getOGLConst(lightNumber));
    }

    /**
     * Maps a slot index to its GL_LIGHTn constant; any index outside 0 to 7 falls through the
     * switch and yields -1, so index 8 gives -1.
     */
    protected int getOGLConst(int index) {
        int number = -1;
        switch (index) {
            case 0:
                number = GL.GL_LIGHT0;
                break;
            case 1:
                number = GL.GL_LIGHT1;
                break;
            case 2:
                number = GL.GL_LIGHT2;
                break;
            case 3:
                number = GL.GL_LIGHT3;
                break;
            case 4:
                number = GL.GL_LIGHT4;
                break;
            case 5:
                number = GL.GL_LIGHT5;
                break;
            case 6:
                number = GL.GL_LIGHT6;
                break;
            case 7:
                number = GL.GL_LIGHT7;
                break;
        }
        return number;
    }

    /**
     * Saves GL_LIGHTING_BIT first and then uploads ambient, diffuse and specular only while the
     * light is enabled; a disabled light still pushes, so release must be called in both cases.
     */
    public void bind(GL gl) {
        gl.glPushAttrib(GL.GL_LIGHTING_BIT);

        if (enabled) {
            gl.glLightfv(getOGLConst(lightNumber), GL.GL_AMBIENT, ambient.toArray(), 0);
            gl.glLightfv(getOGLConst(lightNumber), GL.GL_DIFFUSE, diffuse.toArray(), 0);
            gl.glLightfv(getOGLConst(lightNumber), GL.GL_SPECULAR, specular.toArray(), 0);
        }
    }

    public void release(GL gl) {
        gl.glPopAttrib();
    }

    public int getLightNr() {
        return lightNumber;
    }

    public int getLightNrOGLConst() {
        return getOGLConst(lightNumber);
    }

    /**
     * Writes into the owned colour object, so references obtained earlier from getAmbient see the
     * change.
     */
    public void setAmbient(float red, float green, float blue, float alpha) {
        this.ambient.red = red;
        this.ambient.green = green;
        this.ambient.blue = blue;
        this.ambient.alpha = alpha;
    }

    public void setAmbient(Color4f ambient) {
        this.ambient.setColor(ambient);
    }

    public void setDiffuse(float red, float green, float blue, float alpha) {
        this.diffuse.red = red;
        this.diffuse.green = green;
        this.diffuse.blue = blue;
        this.diffuse.alpha = alpha;
    }

    public void setDiffuse(Color4f diffuse) {
        this.diffuse.setColor(diffuse);
    }

    public void setSpecular(float red, float green, float blue, float alpha) {
        this.specular.red = red;
        this.specular.green = green;
        this.specular.blue = blue;
        this.specular.alpha = alpha;
    }

    public void setSpecular(Color4f spec) {
        this.specular.setColor(spec);
    }

    /**
     * Returns the live colour object; changing its fields changes what the next bind uploads.
     */
    public Color4f getAmbient() {
        return this.ambient;
    }

    public Color4f getDiffuse() {
        return this.diffuse;
    }

    public Color4f getSpecular() {
        return this.specular;
    }

    /**
     * Stores the flag and also toggles the slot on the current context right away, separately from
     * the colour upload done in bind.
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        GL gl = GLU.getCurrentGL();
        if (enable) {
            gl.glEnable(getOGLConst(lightNumber));
        } else {
            gl.glDisable(getOGLConst(lightNumber));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void destroy() {
        GL gl = GLU.getCurrentGL();
        gl.glDisable(getOGLConst(lightNumber));
    }

}
