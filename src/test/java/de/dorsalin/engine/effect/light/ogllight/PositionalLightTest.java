/*
 * Binds a point light and a spot light and reads back what GL stores for their position and spot
 * cutoff. A second bind after a translation shows that the position is taken through the modelview
 * matrix current at bind time. Every light is released and destroyed at the end.
 */
package de.dorsalin.engine.effect.light.ogllight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;

import de.dorsalin.GLTestContext;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import org.junit.Test;

/**
 * Position and cutoff as GL holds them between bind and release, the span a room draws in.
 */
public class PositionalLightTest {

	/**
	 * Reads up to four floats of one light parameter from the current context; single-value
	 * parameters such as the cutoff fill only index 0.
	 */
	private static float[] light(int light, int pname) {
		float[] value = new float[4];
		GLContext.getCurrentGL().getGL2().glGetLightfv(light, pname, value, 0);
		return value;
	}

	@Test
	public void bindSendsPositionAndCutoffOfPointAndSpotLights() {
		GLTestContext.makeCurrent();
		GL gl = GLU.getCurrentGL();
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLoadIdentity();

		// Light numbers 1 and 2 end up as GL_LIGHT1 and GL_LIGHT2, as the assertions below read
		// them.
		PositionalLight point = new PositionalLight(1);
		point.setPosition(1, 2, 3);
		SpotLight spot = new SpotLight(2);
		spot.setPosition(4, 5, 6);
		spot.setCutOff(30);

		point.bind(gl);
		spot.bind(gl);
		// w = 1 marks a positional light, as opposed to a directional one.
		assertArrayEquals(new float[] { 1, 2, 3, 1 }, light(GL2.GL_LIGHT1, GL2.GL_POSITION), 1e-5f);
		// The plain positional light keeps GL's cutoff of 180, which means no spot cone; the spot
		// light holds the 30 it was given.
		assertEquals(180f, light(GL2.GL_LIGHT1, GL2.GL_SPOT_CUTOFF)[0], 0);
		assertArrayEquals(new float[] { 4, 5, 6, 1 }, light(GL2.GL_LIGHT2, GL2.GL_POSITION), 1e-5f);
		assertEquals(30f, light(GL2.GL_LIGHT2, GL2.GL_SPOT_CUTOFF)[0], 0);

		// the position goes through the modelview matrix current at bind
		spot.release(gl);
		// After a translation of 10 along x, rebinding puts the spot light's x at 4 + 10 = 14 in
		// eye space.
		gl.glTranslatef(10, 0, 0);
		spot.bind(gl);
		assertEquals(14f, light(GL2.GL_LIGHT2, GL2.GL_POSITION)[0], 1e-5f);
		spot.release(gl);
		point.release(gl);
		gl.glLoadIdentity();
		// destroy frees both lights, so tests that use GL_LIGHT1 or GL_LIGHT2 later are not
		// affected.
		point.destroy();
		spot.destroy();
	}
}
