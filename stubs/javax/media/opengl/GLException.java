/*
 * Stand-in for JOGL 1.1's javax.media.opengl.GLException, written for this project: the
 * unchecked exception the stand-in throws where JOGL 2.6.0 throws its own.
 */
package javax.media.opengl;

public class GLException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GLException(Throwable p_cause) {
		super(p_cause);
	}
}
