/*
 * Stand-in for JOGL 1.1's javax.media.opengl.GLDrawable, written for this project over
 * JOGL 2.6.0: a surface that OpenGL draws into.
 */
package javax.media.opengl;

public interface GLDrawable {

	/** The surface's width in pixels. */
	int getWidth();

	/** The surface's height in pixels. */
	int getHeight();
}
