package de.dorsalin.engine.effect.ortho;

import com.sun.opengl.util.GLUT;

import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.enums.Font;
import de.dorsalin.engine.material.Color4f;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * Kann benutzt werden um Text zu zeichnen.
 *
 */
public class TextRenderer extends AbstractOrthoOverlay {
    private GLUT glut = new GLUT();

    private Font font = Font.HELVETICA_12;

    /**
     * Ein neues TextRenderer-Objekt erstellen mit HELVETICA_12 als Defaultfont. Die Schriftfarbe besteht aus den
     * OpenGL-Defaultfarben als float-Wert (0-1)
     */
    public TextRenderer() {
    }

    /**
     * Eine neues TextRenderer-Objekt mit der angegebenen Farbe erstellen. Als Schriftart wird als Default Helvetica
     * 12 verwendet
     *
     * @param color Die zu verwendene Textfarbe als Color4f-Objekt
     */
    public TextRenderer(Color4f color) {
        super(color);
    }

    /**
     * Erstellt ein neues TextRenderer-Objekt mit der angegebenen Schriftart. Die verwendete Färbe besteht aus den
     * OpenGL-Defaultfarben als float-Wert (0-1)
     *
     * @param font Der zu verwendene Font
     */
    public TextRenderer(Font font) {
        this.font = font;
    }

    /**
     * Erstellt ein neues TextRenderer-Objekt mit der angegebenen Schriftart und mit der angegebenen Textfarbe
     *
     * @param font  Der zu verwendene Font
     * @param color Die zu verwendene Textfarbe als Color4f-Objekt
     */
    public TextRenderer(Font font, Color4f color) {
        super(color);
        this.font = font;
    }

    /**
     * Setzt die Schriftart die von nun an verwendet werden soll.
     *
     * @param font Die neue Schriftart
     */
    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Gibt den aktuell gesetzten Font zurück
     *
     * @return Der gesetzte Font als Font-Objekt
     */
    public Font getFont() {
        return font;
    }

    /**
     * Text an der gegebenen Bilschirmposition zeichnen
     *
     * @param text Der String, der ausgegeben werden soll
     * @param x    X-Koordinate auf Bildschirm
     * @param y    Y-Koordinate auf Bildschirm
     */
    public void drawString(String text, int x, int y) {
        // Uses whichever GL context is current on the calling thread, so this must run inside a
        // render callback.
        GL gl = GLU.getCurrentGL();

        gl.glPushMatrix();
        // Lighting and colour-buffer state are pushed separately and popped in reverse order
        // below; the pushes and pops must stay paired.
        gl.glPushAttrib(GL.GL_LIGHTING_BIT);
        gl.glDisable(GL.GL_LIGHTING);
        gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT);
        gl.glColor4f(getColor().red, getColor().green, getColor().blue, getColor().alpha);
        Tools.beginOrthoMode(gl);

        // Blending and the disabled depth write are only set up for translucent colours, and the
        // same test undoes them afterwards, so the colour must not change in between.
        if (getColor().alpha < 1.0f) {
            gl.glEnable(GL.GL_BLEND);
            gl.glDepthMask(false);
            Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA, BlendDestFactor.ONE_MINUS_SOURCE_ALPHA);
        }
        gl.glLoadIdentity();

        // The raster position is moved down by one font height, so the given y is meant as the top
        // of the text rather than its baseline.
        gl.glRasterPos2i(x, y + font.getHeight());
        glut.glutBitmapString(font.getGLUTFontConstant(), text);

        if (getColor().alpha < 1.0f) {
            gl.glDepthMask(true);
            gl.glDisable(GL.GL_BLEND);
        }
        Tools.endOrthoMode(gl);
        gl.glPopAttrib();
        // Lighting is switched on after the colour pop; the next pop restores the lighting state
        // saved at the start.
        gl.glEnable(GL.GL_LIGHTING);
        gl.glPopAttrib();
        gl.glPopMatrix();
    }

    /**
     * Text zeichne aber in einer anderen Farbe als der originale Farbe
     *
     * @param text Der Text
     * @param x    Die X-Koordinate
     * @param y    Die Y-Koordinate
     * @param c    Die neue Farbe als Color4f-Objekt
     */
    public void drawString(String text, int x, int y, Color4f c) {
        // The original colour is cloned and restored after drawing, so the renderer's colour only
        // changes for this one call.
        Color4f backupDefault = getColor().clone();
        this.setColor(c);
        drawString(text, x, y);
        this.setColor(backupDefault);
    }

    /**
     * Gibt die zurückgelegte Länge im darzustellenden String zurück. Benötigt bspw. für Word-Wrap.
     *
     * @param text Der String, dessen Länge gemessen werden soll
     * @return Die Länge (in Pixeln) die der String verwendet
     */
    public int getStringWidth(String text) {
        // Width in pixels of the string in the current font, used by the word wrap in
        // TextAreaRenderer.
        return glut.glutBitmapLength(font.getGLUTFontConstant(), text);
    }
}
