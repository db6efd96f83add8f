/*
 * Swings a positional light toward the point (10, 0, 0) at a speed of 0.25 with updates of 12. The
 * light goes past the turning point and must come back to x 0.
 */
package de.dorsalin.engine.controller;

import static org.junit.Assert.assertEquals;

import de.dorsalin.GLTestContext;
import de.dorsalin.engine.effect.light.ogllight.PositionalLight;
import de.dorsalin.engine.geometry.Point3D;

import org.junit.Test;

public class LightSwingControllerTest {

	@Test
	public void aLightThatOvershootsTheTurningPointSwingsBackToItsStart() {
		// The light works through GL, so a context must be current before it is created.
		GLTestContext.makeCurrent();
		PositionalLight light = new PositionalLight(1);
		LightSwingController swing = new LightSwingController(light, new Point3D(10, 0, 0), 0.25f);
		// steps of 3 go out to 12, past the turning point, and back to 0
		for (int i = 0; i < 9; i++)
			swing.update(12);
		assertEquals(0f, light.getPosition().getX(), 0f);
		// destroy frees the light, so the next test that uses this GL light starts from a clean
		// state.
		light.destroy();
	}
}
