package de.dorsalin.engine.effect.camtotex;

import static org.junit.Assert.assertArrayEquals;

import de.dorsalin.GLTestContext;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.effect.particle.ParticleEffectContainer;
import de.dorsalin.engine.geometry.MeshContainer;
import de.dorsalin.engine.geometry.MeshDL;

import javax.media.opengl.GL;

import org.junit.Test;

/**
 * The off-screen pass of a monitor and a mirror 4 x 3 world units large with a 64 pixel texture.
 */
public class CamToTexTest {

	/**
	 * The overridden draw writes the last viewport it saw into this field.
	 */
	private final int[] viewport = new int[4];

	@Test
	public void theViewIsRenderedIntoTheSquareThatIsCopiedToTheTexture() {
		// 10 in front of the origin, where the monitor and the mirror stand
		GL gl = GLTestContext.applyCamera(new CameraPerspective(0, 0, 10, 0, 0, 0.1f, 100f));
		MeshContainer scene = new MeshContainer();
		// a mesh that notes the viewport it is drawn into
		scene.getMeshes().add(new MeshDL(false) {
			@Override
			public void draw(GL gl) {
				gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
			}
		});

		// The 64 pixel texture gives a 64 x 64 viewport from the corner, not the 4 x 3 shape of
		// the surface.
		new Mirror(scene, new ParticleEffectContainer(), 4, 3, 64, 0).update(0);
		assertArrayEquals(new int[] { 0, 0, 64, 64 }, viewport);
		// The monitor must render into the same square; the shared array is overwritten by its
		// draw.
		new Monitor(scene, null, 4, 3, 64, 0, new CameraPerspective(0, 0, 10, 0, 0, 0.1f, 100f)).updateMonitorTexture();
		assertArrayEquals(new int[] { 0, 0, 64, 64 }, viewport);
		// Resets the modelview for later tests in the shared context.
		gl.glLoadIdentity();
	}
}
