/*
 * Stand-in for JOGL 1.1's javax.media.opengl.glu.GLU, written for this project: the GLU calls
 * the project makes, handed on to JOGL 2.6.0's GLU for GL2.
 */
package javax.media.opengl.glu;

import com.jogamp.opengl.GLContext;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.gl2.GLUgl2;

import javax.media.opengl.GL;

public class GLU {

	/** The GL wrapper last handed out, reused while the current GL2 stays the same. */
	private static GL currentGL = null;

	private GLUgl2 glu = null;

	/**
	 * The GL of the OpenGL context current on this thread.
	 */
	public static GL getCurrentGL() {
		// Unlike JOGL 1.1, a GL set through the drawable's setGL is not returned, and no current
		// context throws JOGL 2's GLException.
		GL2 gl2 = GLContext.getCurrentGL().getGL2();
		GL gl = currentGL;
		if (gl == null || gl.getGL2() != gl2) {
			gl = new GL(gl2);
			currentGL = gl;
		}
		return gl;
	}

	private GLUgl2 glu() {
		if (glu == null) {
			glu = new GLUgl2();
		}
		return glu;
	}

	public void gluLookAt(double p_eyeX, double p_eyeY, double p_eyeZ, double p_centerX, double p_centerY,
			double p_centerZ, double p_upX, double p_upY, double p_upZ) {
		glu().gluLookAt(p_eyeX, p_eyeY, p_eyeZ, p_centerX, p_centerY, p_centerZ, p_upX, p_upY, p_upZ);
	}

	public void gluOrtho2D(double p_left, double p_right, double p_bottom, double p_top) {
		glu().gluOrtho2D(p_left, p_right, p_bottom, p_top);
	}

	public void gluPerspective(double p_fovy, double p_aspect, double p_near, double p_far) {
		glu().gluPerspective(p_fovy, p_aspect, p_near, p_far);
	}

	public void gluPickMatrix(double p_x, double p_y, double p_width, double p_height, int[] p_viewport,
			int p_offset) {
		glu().gluPickMatrix(p_x, p_y, p_width, p_height, p_viewport, p_offset);
	}

	public boolean gluProject(double p_x, double p_y, double p_z, double[] p_model, int p_modelOffset,
			double[] p_proj, int p_projOffset, int[] p_view, int p_viewOffset, double[] p_win, int p_winOffset) {
		return glu().gluProject(p_x, p_y, p_z, p_model, p_modelOffset, p_proj, p_projOffset, p_view,
				p_viewOffset, p_win, p_winOffset);
	}

	public boolean gluUnProject(double p_x, double p_y, double p_z, double[] p_model, int p_modelOffset,
			double[] p_proj, int p_projOffset, int[] p_view, int p_viewOffset, double[] p_obj, int p_objOffset) {
		return glu().gluUnProject(p_x, p_y, p_z, p_model, p_modelOffset, p_proj, p_projOffset, p_view,
				p_viewOffset, p_obj, p_objOffset);
	}
}
