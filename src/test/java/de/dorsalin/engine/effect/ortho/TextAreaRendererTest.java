/*
 * Draws a text box whose font is set through its TextRenderer on a 256 x 256 view, then measures
 * the box's height in pixels. The box must grow to fit the 24-pixel font plus its two margins of
 * 2.
 */
package de.dorsalin.engine.effect.ortho;

import static org.junit.Assert.assertEquals;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;

import de.dorsalin.GLTestContext;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.camera.CameraViewPort;
import de.dorsalin.engine.enums.Font;
import de.dorsalin.engine.material.Color4f;

import java.nio.ByteBuffer;

import org.junit.Test;

public class TextAreaRendererTest {

	@Test
	public void theBoxFitsAFontSetThroughTheTextRenderer() {
		GLTestContext.makeCurrent();
		GL2 gl = GLContext.getCurrentGL().getGL2();
		// The camera viewport of 256 x 256 pixels is the area the box is laid out in and read back
		// from.
		Camera.getInstance().init(new CameraPerspective(0, 0, 0, 0, 0, 0.1f, 100f), new CameraViewPort(0, 0, 256, 256));
		gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

		TextAreaRenderer area = new TextAreaRenderer(10, 10, 100, 4, 2, new Color4f(1, 1, 1, 1), new Color4f(1, 0, 0, 1));
		area.getTextRenderer().setFont(Font.TIMES_ROMAN_24);
		area.setText("a");
		area.draw();

		// one 24 pixel line and two margins of 2, counted down the box's right half
		ByteBuffer column = ByteBuffer.allocateDirect(256 * 4);
		// Reads one full pixel column at x 100 and counts the pixels whose red byte is 255; both
		// colours have full red, so this counts the box's height whether a pixel shows text or
		// box.
		gl.glReadPixels(100, 0, 1, 256, GL2.GL_RGBA, GL2.GL_UNSIGNED_BYTE, column);
		int height = 0;
		for (int y = 0; y < 256; y++)
			if ((column.get(y * 4) & 0xff) == 255)
				height++;
		// One 24-pixel line plus two margins of 2 gives 24 + 2 + 2 = 28 pixels.
		assertEquals(28, height);
		// Lighting is left off for the tests that share this context.
		gl.glDisable(GL2.GL_LIGHTING);
	}
}
