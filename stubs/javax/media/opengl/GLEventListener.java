/*
 * Stand-in for JOGL 1.1's javax.media.opengl.GLEventListener, written for this project over
 * JOGL 2.6.0: the callbacks a GLCanvas makes on the GL thread.
 */
package javax.media.opengl;

public interface GLEventListener {

	void init(GLAutoDrawable p_drawable);

	void display(GLAutoDrawable p_drawable);

	void reshape(GLAutoDrawable p_drawable, int p_x, int p_y, int p_width, int p_height);

	void displayChanged(GLAutoDrawable p_drawable, boolean p_modeChanged, boolean p_deviceChanged);
}
