/*
 * Stand-in for JOGL 1.1's javax.media.opengl.DebugGL, written for this project: a GL whose
 * calls go through JOGL 2.6.0's DebugGL2, which checks glGetError after each call.
 */
package javax.media.opengl;

public class DebugGL extends GL {

	public DebugGL(GL p_gl) {
		super(new com.jogamp.opengl.DebugGL2(p_gl.getGL2()));
	}
}
