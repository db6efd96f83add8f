/*
 * Draws one white particle sprite at (4, 0, 0) under a 20-unit orthographic view of 256 x 256
 * pixels, and reads pixels back to check where it lands. The projection is reset at the end for
 * the tests that share this context.
 */
package de.dorsalin.engine.effect.particle;

import static org.junit.Assert.assertEquals;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;

import de.dorsalin.GLTestContext;

import java.nio.ByteBuffer;

import javax.media.opengl.glu.GLU;

import org.junit.Test;

public class PSParticleTest {

	private static int red(GL2 gl, int x, int y) {
		ByteBuffer pixel = ByteBuffer.allocateDirect(4);
		gl.glReadPixels(x, y, 1, 1, GL2.GL_RGBA, GL2.GL_UNSIGNED_BYTE, pixel);
		return pixel.get(0) & 0xff;
	}

	@Test
	public void theSpriteIsDrawnAtTheParticlesPosition() {
		GLTestContext.makeCurrent();
		GL2 gl = GLContext.getCurrentGL().getGL2();
		// 12.8 pixels a unit, the origin at the centre of the 256 x 256 view
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrtho(-10, 10, -10, 10, -10, 10);
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);

		// The constructor arguments are used as they stand.
		PSParticle particle = new PSParticle(8, 1000);
		particle.setColor(1, 1, 1, 1);
		// With 12.8 pixels a unit, x 4 lands at 128 + 51.2, which is pixel 179.
		particle.setPosition(4, 0, 0);
		particle.draw(GLU.getCurrentGL(), 0, 0, 0, null);
		// Full white gives red 255 at the particle; pixel 230, about 8 units from the centre, must
		// stay 0.
		assertEquals(255, red(gl, 179, 128));
		assertEquals(0, red(gl, 230, 128));

		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL2.GL_MODELVIEW);
	}
}
