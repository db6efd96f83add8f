package de.dorsalin;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.camera.CameraViewPort;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * Test helper: an offscreen OpenGL drawable whose context is made current on the calling thread,
 * so engine code that calls GLU.getCurrentGL() can run in a test (needs X, e.g. xvfb-run).
 */
public final class GLTestContext {

	/**
	 * One drawable is shared by all tests and is never released.
	 */
	private static GLOffscreenAutoDrawable drawable = null;

	private GLTestContext() {
	}

	/**
	 * Makes the shared offscreen context current on this thread, creating it on first use.
	 */
	public static synchronized void makeCurrent() {
		// Synchronized, so two threads cannot both create the drawable.
		if (drawable == null) {
			GLProfile profile = GLProfile.get(GLProfile.GL2);
			GLCapabilities caps = new GLCapabilities(profile);
			caps.setStencilBits(8);
			drawable = GLDrawableFactory.getFactory(profile).createOffscreenAutoDrawable(null, caps, null, 256, 256);
			// One display pass sets up the drawable and its context before the first makeCurrent.
			drawable.display();
		}
		// Skips makeCurrent when this thread already holds the context.
		if (!drawable.getContext().isCurrent()) {
			drawable.getContext().makeCurrent();
		}
	}

	/**
	 * Makes the context current and applies the camera, set to this perspective over the 256 x 256
	 * drawable at aspect 1, as a program's frame does before it draws.
	 */
	public static GL applyCamera(CameraPerspective perspective) {
		makeCurrent();
		GL gl = GLU.getCurrentGL();
		Camera camera = Camera.getInstance();
		camera.init(perspective, new CameraViewPort(0, 0, 256, 256));
		camera.setToCameraPerspective(0);
		// 256 / 256 gives aspect 1, matching the viewport.
		camera.setAspectRatio(1f);
		camera.apply(gl);
		return gl;
	}
}
