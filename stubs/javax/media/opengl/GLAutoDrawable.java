/*
 * Stand-in for JOGL 1.1's javax.media.opengl.GLAutoDrawable, written for this project over
 * JOGL 2.6.0: the drawable handed to a GLEventListener, with the GL it draws with.
 */
package javax.media.opengl;

public interface GLAutoDrawable extends GLDrawable {

	/** The GL used for this drawable's callbacks. */
	GL getGL();

	/** Replaces the GL used for later callbacks, e.g. with a DebugGL. */
	void setGL(GL p_gl);
}
