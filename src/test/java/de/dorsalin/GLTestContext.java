package de.dorsalin;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;

/**
 * Test helper: an offscreen OpenGL drawable whose context is made current on the calling thread,
 * so engine code that calls GLU.getCurrentGL() can run in a test (needs X, e.g. xvfb-run).
 */
public final class GLTestContext {

	private static GLOffscreenAutoDrawable drawable = null;

	private GLTestContext() {
	}

	/**
	 * Makes the shared offscreen context current on this thread, creating it on first use.
	 */
	public static synchronized void makeCurrent() {
		if (drawable == null) {
			GLProfile profile = GLProfile.get(GLProfile.GL2);
			GLCapabilities caps = new GLCapabilities(profile);
			caps.setStencilBits(8);
			drawable = GLDrawableFactory.getFactory(profile).createOffscreenAutoDrawable(null, caps, null, 256, 256);
			drawable.display();
		}
		if (!drawable.getContext().isCurrent()) {
			drawable.getContext().makeCurrent();
		}
	}
}
