/*
 * Fills a screen-space rectangle in the overlay colour with lighting off, blending only when the
 * colour is translucent.
 */
package de.dorsalin.engine.effect.ortho;

import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.material.Color4f;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class RectangleRenderer extends AbstractOrthoOverlay {
    public RectangleRenderer() {
        super();
    }

    public RectangleRenderer(Color4f color) {
        super(color);
    }

    public void drawRectangle(int x, int y, int width, int height) {
        GL gl = GLU.getCurrentGL();
        gl.glPushAttrib(GL.GL_LIGHTING_BIT);
        gl.glDisable(GL.GL_LIGHTING);

        gl.glColor4f(this.getColor().red,
                     this.getColor().green,
                     this.getColor().blue,
                     this.getColor().alpha);

        gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT);

        // Blending and disabling of depth writes happen only when alpha is below 1; an opaque
        // rectangle writes depth normally.
        if (getColor().alpha < 1f) {
            gl.glEnable(GL.GL_BLEND);
            gl.glDepthMask(false);
            Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA, BlendDestFactor.ONE_MINUS_SOURCE_ALPHA);
        }

        gl.glPushMatrix();

        Tools.beginOrthoMode(gl);

        gl.glLoadIdentity();

        gl.glBegin(GL.GL_QUADS);
        gl.glVertex2i(x, y);
        gl.glVertex2i(x, y + height);
        gl.glVertex2i(x + width, y + height);
        gl.glVertex2i(x + width, y);
        gl.glEnd();

        Tools.endOrthoMode(gl);

        gl.glPopMatrix();

        // The same alpha test turns the depth mask back on, since the GL_COLOR_BUFFER_BIT pop does
        // not restore it; the blend enable also returns with that pop.
        if (getColor().alpha < 1f) {
            gl.glDepthMask(true);
            gl.glDisable(GL.GL_BLEND);
        }
        gl.glPopAttrib();

        // The following pop overrides this enable and restores the lighting state saved at the
        // start.
        gl.glEnable(GL.GL_LIGHTING);
        gl.glPopAttrib();
    }

    public void drawRectangle(int x, int y, int width, int height, Color4f c) {
        // Cloned because getColor returns the live object that setColor overwrites.
        Color4f backupDefault = this.getColor().clone();

        this.setColor(c);
        this.drawRectangle(x, y, width, height);

        this.setColor(backupDefault);
    }

}
