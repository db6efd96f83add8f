package de.dorsalin.engine.camera;

import static org.junit.Assert.assertArrayEquals;

import de.dorsalin.GLTestContext;
import de.dorsalin.engine.geometry.Point3D;

import javax.media.opengl.GL;

import org.junit.Test;

public class CameraTest {

	/** The rotation part of a column-major modelview matrix applied to a world direction. */
	private static float[] toEye(float[] m, Point3D v) {
		// Column-major: m[0], m[4] and m[8] form the first row. The translation in m[12..14] is
		// left out because directions are not moved.
		return new float[] { m[0] * v.x + m[4] * v.y + m[8] * v.z, m[1] * v.x + m[5] * v.y + m[9] * v.z,
				m[2] * v.x + m[6] * v.y + m[10] * v.z };
	}

	@Test
	public void viewAndUpVectorsFollowATurnedAndPitchedCamera() {
		GL gl = GLTestContext.applyCamera(new CameraPerspective(0, 0, 0, 30, 90, 0.1f, 100f));
		Camera camera = Camera.getInstance();

		// in eye space the view looks along -z and up is +y
		float[] m = new float[16];
		// applyCamera leaves the camera's transform in the modelview matrix read here.
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, m, 0);
		assertArrayEquals(new float[] { 0, 0, -1 }, toEye(m, camera.getViewVector()), 1e-5f);
		assertArrayEquals(new float[] { 0, 1, 0 }, toEye(m, camera.getUpVector()), 1e-5f);
		// Resets the modelview for the next test in the shared context.
		gl.glLoadIdentity();
	}
}
