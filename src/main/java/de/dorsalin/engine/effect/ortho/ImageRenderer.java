/*
 * Draws textured quads in screen space with depth writes off, tinting them with the overlay
 * colour. Both base drawImage methods switch to ortho mode through Tools, pick one of two blend
 * functions from the masking flag, and draw one quad with the texture on unit 0. Every other
 * overload temporarily swaps in a colour or masking flag, delegates to a base method, and then
 * restores the old value. The base methods differ in size, using either the image's own size or an
 * explicit one, and in how they leave lighting.
 */
package de.dorsalin.engine.effect.ortho;

import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.material.Color4f;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class ImageRenderer extends AbstractOrthoOverlay {
    /**
     * When set, blending uses SOURCE_ALPHA with DEST_ALPHA instead of SOURCE_ALPHA with
     * ONE_MINUS_SOURCE_ALPHA.
     */
    private boolean maskBlackColor = false;

    public ImageRenderer() {
        super();
    }

    public ImageRenderer(Color4f color) {
        super(color);
    }

    public void setMaskedBlackColor(boolean maskBlack) {
        this.maskBlackColor = maskBlack;
    }

    public boolean isMaskedBlackColor() {
        return this.maskBlackColor;
    }

    /**
     * Uses the size reported by the OverlayImage; this variant saves no attributes and enables
     * lighting at the end whatever its state was before.
     */
    public void drawImage(int x, int y, OverlayImage img) {
        GL gl = GLU.getCurrentGL();
        gl.glPushMatrix();
        gl.glDisable(GL.GL_LIGHTING);

        gl.glColor4f(getColor().red,
                     getColor().green,
                     getColor().blue,
                     getColor().alpha);

        Tools.beginOrthoMode(gl);
        gl.glLoadIdentity();

        gl.glEnable(GL.GL_BLEND);
        // Depth writes are off while the quad is drawn, so the overlay does not hide later
        // geometry through the depth buffer.
        gl.glDepthMask(false);

        if (!this.maskBlackColor) {
            Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA, BlendDestFactor.ONE_MINUS_SOURCE_ALPHA);
        } else {
            Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA, BlendDestFactor.DEST_ALPHA);
        }

        img.getImage().bind();
        img.getImage().enable();

        // Texture t = 1 is placed at y and t = 0 at y + height; at (10, 20) with a 64 by 32 image,
        // the corners are (10,20), (10,52), (74,52) and (74,20).
        gl.glBegin(GL.GL_QUADS);
        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0f, 1f);
        gl.glVertex2i(x, y);

        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0f, 0f);
        gl.glVertex2i(x, y + img.getHeight());

        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1f, 0f);
        gl.glVertex2i(x + img.getWidth(), y + img.getHeight());

        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1f, 1f);
        gl.glVertex2i(x + img.getWidth(), y);
        gl.glEnd();

        img.getImage().disable();
        gl.glDepthMask(true);
        gl.glDisable(GL.GL_BLEND);

        Tools.endOrthoMode(gl);

        gl.glEnable(GL.GL_LIGHTING);
        gl.glPopMatrix();
    }

    public void drawImage(int x, int y, int width, int height, OverlayImage img) {
        GL gl = GLU.getCurrentGL();
        // Saves lighting and colour-buffer state, so the pops at the end bring back the blend
        // enable and the lighting enable as they were; the final pop therefore overrides the
        // glEnable of lighting just before it.
        gl.glPushAttrib(GL.GL_LIGHTING_BIT);
        gl.glDisable(GL.GL_LIGHTING);
        gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT);
        gl.glPushMatrix();

        gl.glColor4f(getColor().red,
                     getColor().green,
                     getColor().blue,
                     getColor().alpha);

        Tools.beginOrthoMode(gl);
        gl.glLoadIdentity();

        gl.glEnable(GL.GL_BLEND);
        gl.glDepthMask(false);

        if (!this.maskBlackColor) {
            Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA, BlendDestFactor.ONE_MINUS_SOURCE_ALPHA);
        } else {
            Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA, BlendDestFactor.DEST_ALPHA);
        }

        img.getImage().bind();
        img.getImage().enable();

        gl.glBegin(GL.GL_QUADS);
        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0f, 1f);
        gl.glVertex2i(x, y);

        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0f, 0f);
        gl.glVertex2i(x, y + height);

        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1f, 0f);
        gl.glVertex2i(x + width, y + height);

        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1f, 1f);
        gl.glVertex2i(x + width, y);
        gl.glEnd();

        img.getImage().disable();
        // The depth mask belongs to depth-buffer state, not GL_COLOR_BUFFER_BIT, so it is restored
        // by hand instead of by the pop.
        gl.glDepthMask(true);
        gl.glDisable(GL.GL_BLEND);

        Tools.endOrthoMode(gl);

        gl.glPopMatrix();
        gl.glPopAttrib();

        gl.glEnable(GL.GL_LIGHTING);
        gl.glPopAttrib();
    }

    public void drawImage(int x, int y, OverlayImage img, Color4f c) {
        // getColor returns the live object and setColor copies into it, so a clone is needed to
        // put the old colour back afterwards.
        Color4f backupDefault = getColor().clone();

        this.setColor(c);
        this.drawImage(x, y, img);

        this.setColor(backupDefault);
    }

    public void drawImage(int x, int y, OverlayImage img, boolean maskBlack) {
        boolean backup = this.maskBlackColor;

        this.maskBlackColor = maskBlack;
        this.drawImage(x, y, img);

        this.maskBlackColor = backup;
    }

    /**
     * Sets the flag and then goes through the colour overload, so both values are swapped and
     * restored in nested order.
     */
    public void drawImage(int x, int y, OverlayImage img, Color4f c, boolean maskBlack) {
        boolean backup = this.maskBlackColor;

        this.maskBlackColor = maskBlack;
        this.drawImage(x, y, img, c);

        this.maskBlackColor = backup;
    }

    public void drawImage(int x, int y, int width, int height, OverlayImage img, Color4f c) {
        Color4f backupDefault = getColor().clone();

        this.setColor(c);
        this.drawImage(x, y, width, height, img);

        this.setColor(backupDefault);
    }

    public void drawImage(int x, int y, int width, int height, OverlayImage img, boolean maskBlack) {
        boolean backup = this.maskBlackColor;

        this.maskBlackColor = maskBlack;
        this.drawImage(x, y, width, height, img);

        this.maskBlackColor = backup;
    }

    public void drawImage(int x, int y, int width, int height, OverlayImage img, Color4f c, boolean maskBlack) {
        boolean backup = this.maskBlackColor;

        this.maskBlackColor = maskBlack;
        this.drawImage(x, y, width, height, img, c);

        this.maskBlackColor = backup;
    }

}
