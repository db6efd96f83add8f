/*
 * Draws a lens flare whose four textures are plain white, under a 20-unit orthographic view of 256
 * x 256 pixels. It then reads pixels back to check that the glow covers the light at (4, 0, 0) and
 * stays away from a pixel about 8 units right of the centre. The test restores the GL state it
 * changed so that later tests sharing the context start clean.
 */
package de.dorsalin.engine.effect.lensflare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;

import de.dorsalin.GLTestContext;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.camera.CameraViewPort;
import de.dorsalin.engine.geometry.Point3D;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LensFlareTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads one RGBA pixel and returns its red byte; masking with 0xff turns Java's signed byte
	 * into 0 to 255.
	 */
	private static int red(GL2 gl, int x, int y) {
		ByteBuffer pixel = ByteBuffer.allocateDirect(4);
		gl.glReadPixels(x, y, 1, 1, GL2.GL_RGBA, GL2.GL_UNSIGNED_BYTE, pixel);
		return pixel.get(0) & 0xff;
	}

	@Test
	public void theGlowIsDrawnAroundTheLightSource() throws Exception {
		GLTestContext.makeCurrent();
		GL gl = GLU.getCurrentGL();
		GL2 gl2 = GLContext.getCurrentGL().getGL2();
		// A TYPE_INT_RGB image starts black, so every pixel is set to white before it is written
		// out as the flare texture.
		BufferedImage white = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[64];
		Arrays.fill(pixels, 0xffffff);
		white.setRGB(0, 0, 8, 8, pixels, 0, 8);
		File tex = tmp.newFile("white.png");
		ImageIO.write(white, "png", tex);

		// 12.8 pixels a unit, the origin at the centre of the 256 x 256 view
		Camera.getInstance().init(new CameraPerspective(0, 0, 0, 0, 0, 0.1f, 100f), new CameraViewPort(0, 0, 256, 256));
		Camera.getInstance().setToCameraPerspective(0);
		gl2.glMatrixMode(GL2.GL_PROJECTION);
		gl2.glLoadIdentity();
		// An orthographic range of -10 to 10 over 256 pixels gives 12.8 pixels a unit: x 4 falls
		// at 128 + 51.2, which is pixel 179, and pixel 230 lies about 8 units from the centre.
		gl2.glOrtho(-10, 10, -10, 10, -10, 10);
		gl2.glMatrixMode(GL2.GL_MODELVIEW);
		gl2.glLoadIdentity();
		// The camera's frustum is rebuilt from the projection just loaded, so the flare is judged
		// against this view and not the earlier one.
		Camera.getInstance().getFrustum().update(gl);
		gl2.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

		LensFlare flare = new LensFlare(new Point3D(4, 0, 0), tex.getPath(), tex.getPath(), tex.getPath(), tex.getPath());
		// The scale keeps the sprites small enough that pixel 230, about 4 units beyond the light,
		// stays black.
		flare.setScaleFactor(0.05f);
		// before any update all sprites lie on the light
		flare.draw(gl);
		// Red above 0 at pixel 179 shows the glow is drawn on the light; 0 at pixel 230 shows it
		// ends before that point.
		assertTrue(red(gl2, 179, 128) > 0);
		assertEquals(0, red(gl2, 230, 128));

		// Lighting is left off and the projection reset to identity for the tests that share this
		// context.
		gl2.glDisable(GL2.GL_LIGHTING);
		gl2.glMatrixMode(GL2.GL_PROJECTION);
		gl2.glLoadIdentity();
		gl2.glMatrixMode(GL2.GL_MODELVIEW);
	}
}
