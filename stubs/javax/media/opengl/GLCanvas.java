/*
 * Stand-in for JOGL 1.1's javax.media.opengl.GLCanvas, written for this project: an AWT canvas
 * that is JOGL 2.6.0's GLCanvas. A JOGL 1 listener added to it gets JOGL 2's callbacks with a
 * GLAutoDrawable whose GL hands the calls on to JOGL 2's GL2.
 */
package javax.media.opengl;

public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas {

	private static final long serialVersionUID = 1L;

	public GLCanvas(GLCapabilities p_caps) {
		super(p_caps);
	}

	/**
	 * Adds a JOGL 1 listener; its GL stays the same across callbacks until it sets another.
	 */
	public void addGLEventListener(final GLEventListener p_listener) {
		addGLEventListener(new com.jogamp.opengl.GLEventListener() {

			private final Drawable drawable = new Drawable();

			@Override
			public void init(com.jogamp.opengl.GLAutoDrawable p_d) {
				drawable.gl = new GL(p_d.getGL().getGL2());
				p_listener.init(drawable);
			}

			@Override
			public void display(com.jogamp.opengl.GLAutoDrawable p_d) {
				p_listener.display(drawable);
			}

			@Override
			public void reshape(com.jogamp.opengl.GLAutoDrawable p_d, int p_x, int p_y, int p_w, int p_h) {
				p_listener.reshape(drawable, p_x, p_y, p_w, p_h);
			}

			// Empty, since a JOGL 1.1 listener has no dispose callback to pass this on to.
			@Override
			public void dispose(com.jogamp.opengl.GLAutoDrawable p_d) {
			}
		});
	}

	/** The drawable a JOGL 1 listener sees: this canvas with its GL. */
	private class Drawable implements GLAutoDrawable {

		private GL gl;

		@Override
		public GL getGL() {
			return gl;
		}

		@Override
		public void setGL(GL p_gl) {
			gl = p_gl;
		}

		@Override
		public int getWidth() {
			return getSurfaceWidth();
		}

		@Override
		public int getHeight() {
			return getSurfaceHeight();
		}
	}
}
