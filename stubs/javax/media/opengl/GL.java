/*
 * Stand-in for JOGL 1.1's javax.media.opengl.GL, written for this project: it holds
 * JOGL 2.6.0's GL2 and hands every call on to it, so the drawing is real. Only the constants
 * and methods the project calls are here; JOGL 1 names that JOGL 2 renamed (the ARB-suffixed
 * occlusion-query calls and constants) are mapped to JOGL 2's names.
 */
package javax.media.opengl;

import com.jogamp.opengl.GL2;

/**
 * JOGL 1's GL is an interface that its drawables hand out; this stub is a concrete class, so code
 * can build one with new around any GL2.
 */
public class GL {

	public static final int GL_ALPHA_TEST = GL2.GL_ALPHA_TEST;
	public static final int GL_AMBIENT = GL2.GL_AMBIENT;
	public static final int GL_AMBIENT_AND_DIFFUSE = GL2.GL_AMBIENT_AND_DIFFUSE;
	public static final int GL_BLEND = GL2.GL_BLEND;
	public static final int GL_CCW = GL2.GL_CCW;
	public static final int GL_CLAMP_TO_EDGE = GL2.GL_CLAMP_TO_EDGE;
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_COMPARE_R_TO_TEXTURE = GL2.GL_COMPARE_R_TO_TEXTURE;
	public static final int GL_COMPILE = GL2.GL_COMPILE;
	public static final int GL_COORD_REPLACE_ARB = GL2.GL_COORD_REPLACE;
	public static final int GL_CULL_FACE = GL2.GL_CULL_FACE;
	public static final int GL_CW = GL2.GL_CW;
	public static final int GL_DECAL = GL2.GL_DECAL;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_DEPTH_COMPONENT = GL2.GL_DEPTH_COMPONENT;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_DEPTH_TEXTURE_MODE = GL2.GL_DEPTH_TEXTURE_MODE;
	public static final int GL_DIFFUSE = GL2.GL_DIFFUSE;
	public static final int GL_DST_ALPHA = GL2.GL_DST_ALPHA;
	public static final int GL_DST_COLOR = GL2.GL_DST_COLOR;
	public static final int GL_EMISSION = GL2.GL_EMISSION;
	public static final int GL_EQUAL = GL2.GL_EQUAL;
	public static final int GL_EXP = GL2.GL_EXP;
	public static final int GL_EXP2 = GL2.GL_EXP2;
	public static final int GL_EXTENSIONS = GL2.GL_EXTENSIONS;
	public static final int GL_EYE_LINEAR = GL2.GL_EYE_LINEAR;
	public static final int GL_EYE_PLANE = GL2.GL_EYE_PLANE;
	public static final int GL_FILL = GL2.GL_FILL;
	public static final int GL_FLAT = GL2.GL_FLAT;
	public static final int GL_FLOAT = GL2.GL_FLOAT;
	public static final int GL_FOG = GL2.GL_FOG;
	public static final int GL_FOG_COLOR = GL2.GL_FOG_COLOR;
	public static final int GL_FOG_DENSITY = GL2.GL_FOG_DENSITY;
	public static final int GL_FOG_END = GL2.GL_FOG_END;
	public static final int GL_FOG_MODE = GL2.GL_FOG_MODE;
	public static final int GL_FOG_START = GL2.GL_FOG_START;
	public static final int GL_FRAGMENT_SHADER = GL2.GL_FRAGMENT_SHADER;
	public static final int GL_FRONT_AND_BACK = GL2.GL_FRONT_AND_BACK;
	public static final int GL_GEQUAL = GL2.GL_GEQUAL;
	public static final int GL_INCR = GL2.GL_INCR;
	public static final int GL_INTENSITY = GL2.GL_INTENSITY;
	public static final int GL_KEEP = GL2.GL_KEEP;
	public static final int GL_LEQUAL = GL2.GL_LEQUAL;
	public static final int GL_LIGHT0 = GL2.GL_LIGHT0;
	public static final int GL_LIGHT1 = GL2.GL_LIGHT1;
	public static final int GL_LIGHT2 = GL2.GL_LIGHT2;
	public static final int GL_LIGHT3 = GL2.GL_LIGHT3;
	public static final int GL_LIGHT4 = GL2.GL_LIGHT4;
	public static final int GL_LIGHT5 = GL2.GL_LIGHT5;
	public static final int GL_LIGHT6 = GL2.GL_LIGHT6;
	public static final int GL_LIGHT7 = GL2.GL_LIGHT7;
	public static final int GL_LIGHTING = GL2.GL_LIGHTING;
	public static final int GL_LIGHTING_BIT = GL2.GL_LIGHTING_BIT;
	public static final int GL_LIGHT_MODEL_AMBIENT = GL2.GL_LIGHT_MODEL_AMBIENT;
	public static final int GL_LINE = GL2.GL_LINE;
	public static final int GL_LINEAR = GL2.GL_LINEAR;
	public static final int GL_LINES = GL2.GL_LINES;
	public static final int GL_LINE_STRIP = GL2.GL_LINE_STRIP;
	public static final int GL_MAX_TEXTURE_UNITS = GL2.GL_MAX_TEXTURE_UNITS;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_MODELVIEW_MATRIX = GL2.GL_MODELVIEW_MATRIX;
	public static final int GL_MODULATE = GL2.GL_MODULATE;
	public static final int GL_NEAREST = GL2.GL_NEAREST;
	public static final int GL_NICEST = GL2.GL_NICEST;
	public static final int GL_NORMALIZE = GL2.GL_NORMALIZE;
	public static final int GL_NORMAL_ARRAY = GL2.GL_NORMAL_ARRAY;
	public static final int GL_OBJECT_COMPILE_STATUS_ARB = GL2.GL_OBJECT_COMPILE_STATUS_ARB;
	public static final int GL_OBJECT_INFO_LOG_LENGTH_ARB = GL2.GL_OBJECT_INFO_LOG_LENGTH_ARB;
	public static final int GL_OBJECT_LINK_STATUS_ARB = GL2.GL_OBJECT_LINK_STATUS_ARB;
	public static final int GL_ONE = GL2.GL_ONE;
	public static final int GL_ONE_MINUS_DST_ALPHA = GL2.GL_ONE_MINUS_DST_ALPHA;
	public static final int GL_ONE_MINUS_DST_COLOR = GL2.GL_ONE_MINUS_DST_COLOR;
	public static final int GL_ONE_MINUS_SRC_ALPHA = GL2.GL_ONE_MINUS_SRC_ALPHA;
	public static final int GL_ONE_MINUS_SRC_COLOR = GL2.GL_ONE_MINUS_SRC_COLOR;
	public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
	public static final int GL_POINTS = GL2.GL_POINTS;
	public static final int GL_POINT_SIZE_MAX_ARB = GL2.GL_POINT_SIZE_MAX;
	public static final int GL_POINT_SMOOTH_HINT = GL2.GL_POINT_SMOOTH_HINT;
	public static final int GL_POINT_SPRITE_ARB = GL2.GL_POINT_SPRITE;
	public static final int GL_POLYGON_OFFSET_FILL = GL2.GL_POLYGON_OFFSET_FILL;
	public static final int GL_POSITION = GL2.GL_POSITION;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_PROJECTION_MATRIX = GL2.GL_PROJECTION_MATRIX;
	public static final int GL_Q = GL2.GL_Q;
	public static final int GL_QUADS = GL2.GL_QUADS;
	public static final int GL_QUERY_RESULT_ARB = GL2.GL_QUERY_RESULT;
	public static final int GL_R = GL2.GL_R;
	public static final int GL_RENDER = GL2.GL_RENDER;
	public static final int GL_REPEAT = GL2.GL_REPEAT;
	public static final int GL_REPLACE = GL2.GL_REPLACE;
	public static final int GL_RGB = GL2.GL_RGB;
	public static final int GL_S = GL2.GL_S;
	public static final int GL_SAMPLES_PASSED_ARB = GL2.GL_SAMPLES_PASSED;
	public static final int GL_SELECT = GL2.GL_SELECT;
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;
	public static final int GL_SPECULAR = GL2.GL_SPECULAR;
	public static final int GL_SPHERE_MAP = GL2.GL_SPHERE_MAP;
	public static final int GL_SPOT_CUTOFF = GL2.GL_SPOT_CUTOFF;
	public static final int GL_SPOT_DIRECTION = GL2.GL_SPOT_DIRECTION;
	public static final int GL_SPOT_EXPONENT = GL2.GL_SPOT_EXPONENT;
	public static final int GL_SRC_ALPHA = GL2.GL_SRC_ALPHA;
	public static final int GL_SRC_ALPHA_SATURATE = GL2.GL_SRC_ALPHA_SATURATE;
	public static final int GL_SRC_COLOR = GL2.GL_SRC_COLOR;
	public static final int GL_STENCIL_BUFFER_BIT = GL2.GL_STENCIL_BUFFER_BIT;
	public static final int GL_STENCIL_TEST = GL2.GL_STENCIL_TEST;
	public static final int GL_T = GL2.GL_T;
	public static final int GL_TEXTURE = GL2.GL_TEXTURE;
	public static final int GL_TEXTURE0 = GL2.GL_TEXTURE0;
	public static final int GL_TEXTURE1 = GL2.GL_TEXTURE1;
	public static final int GL_TEXTURE10 = GL2.GL_TEXTURE10;
	public static final int GL_TEXTURE11 = GL2.GL_TEXTURE11;
	public static final int GL_TEXTURE12 = GL2.GL_TEXTURE12;
	public static final int GL_TEXTURE13 = GL2.GL_TEXTURE13;
	public static final int GL_TEXTURE14 = GL2.GL_TEXTURE14;
	public static final int GL_TEXTURE15 = GL2.GL_TEXTURE15;
	public static final int GL_TEXTURE16 = GL2.GL_TEXTURE16;
	public static final int GL_TEXTURE17 = GL2.GL_TEXTURE17;
	public static final int GL_TEXTURE18 = GL2.GL_TEXTURE18;
	public static final int GL_TEXTURE19 = GL2.GL_TEXTURE19;
	public static final int GL_TEXTURE2 = GL2.GL_TEXTURE2;
	public static final int GL_TEXTURE20 = GL2.GL_TEXTURE20;
	public static final int GL_TEXTURE21 = GL2.GL_TEXTURE21;
	public static final int GL_TEXTURE22 = GL2.GL_TEXTURE22;
	public static final int GL_TEXTURE23 = GL2.GL_TEXTURE23;
	public static final int GL_TEXTURE24 = GL2.GL_TEXTURE24;
	public static final int GL_TEXTURE25 = GL2.GL_TEXTURE25;
	public static final int GL_TEXTURE26 = GL2.GL_TEXTURE26;
	public static final int GL_TEXTURE27 = GL2.GL_TEXTURE27;
	public static final int GL_TEXTURE28 = GL2.GL_TEXTURE28;
	public static final int GL_TEXTURE29 = GL2.GL_TEXTURE29;
	public static final int GL_TEXTURE3 = GL2.GL_TEXTURE3;
	public static final int GL_TEXTURE30 = GL2.GL_TEXTURE30;
	public static final int GL_TEXTURE31 = GL2.GL_TEXTURE31;
	public static final int GL_TEXTURE4 = GL2.GL_TEXTURE4;
	public static final int GL_TEXTURE5 = GL2.GL_TEXTURE5;
	public static final int GL_TEXTURE6 = GL2.GL_TEXTURE6;
	public static final int GL_TEXTURE7 = GL2.GL_TEXTURE7;
	public static final int GL_TEXTURE8 = GL2.GL_TEXTURE8;
	public static final int GL_TEXTURE9 = GL2.GL_TEXTURE9;
	public static final int GL_TEXTURE_2D = GL2.GL_TEXTURE_2D;
	public static final int GL_TEXTURE_BIT = GL2.GL_TEXTURE_BIT;
	public static final int GL_TEXTURE_COMPARE_FUNC = GL2.GL_TEXTURE_COMPARE_FUNC;
	public static final int GL_TEXTURE_COMPARE_MODE = GL2.GL_TEXTURE_COMPARE_MODE;
	public static final int GL_TEXTURE_COORD_ARRAY = GL2.GL_TEXTURE_COORD_ARRAY;
	public static final int GL_TEXTURE_CUBE_MAP = GL2.GL_TEXTURE_CUBE_MAP;
	public static final int GL_TEXTURE_CUBE_MAP_NEGATIVE_X = GL2.GL_TEXTURE_CUBE_MAP_NEGATIVE_X;
	public static final int GL_TEXTURE_CUBE_MAP_NEGATIVE_Y = GL2.GL_TEXTURE_CUBE_MAP_NEGATIVE_Y;
	public static final int GL_TEXTURE_CUBE_MAP_NEGATIVE_Z = GL2.GL_TEXTURE_CUBE_MAP_NEGATIVE_Z;
	public static final int GL_TEXTURE_CUBE_MAP_POSITIVE_X = GL2.GL_TEXTURE_CUBE_MAP_POSITIVE_X;
	public static final int GL_TEXTURE_CUBE_MAP_POSITIVE_Y = GL2.GL_TEXTURE_CUBE_MAP_POSITIVE_Y;
	public static final int GL_TEXTURE_CUBE_MAP_POSITIVE_Z = GL2.GL_TEXTURE_CUBE_MAP_POSITIVE_Z;
	public static final int GL_TEXTURE_ENV = GL2.GL_TEXTURE_ENV;
	public static final int GL_TEXTURE_ENV_COLOR = GL2.GL_TEXTURE_ENV_COLOR;
	public static final int GL_TEXTURE_ENV_MODE = GL2.GL_TEXTURE_ENV_MODE;
	public static final int GL_TEXTURE_GEN_MODE = GL2.GL_TEXTURE_GEN_MODE;
	public static final int GL_TEXTURE_GEN_Q = GL2.GL_TEXTURE_GEN_Q;
	public static final int GL_TEXTURE_GEN_R = GL2.GL_TEXTURE_GEN_R;
	public static final int GL_TEXTURE_GEN_S = GL2.GL_TEXTURE_GEN_S;
	public static final int GL_TEXTURE_GEN_T = GL2.GL_TEXTURE_GEN_T;
	public static final int GL_TEXTURE_MAG_FILTER = GL2.GL_TEXTURE_MAG_FILTER;
	public static final int GL_TEXTURE_MATRIX = GL2.GL_TEXTURE_MATRIX;
	public static final int GL_TEXTURE_MIN_FILTER = GL2.GL_TEXTURE_MIN_FILTER;
	public static final int GL_TEXTURE_WRAP_S = GL2.GL_TEXTURE_WRAP_S;
	public static final int GL_TEXTURE_WRAP_T = GL2.GL_TEXTURE_WRAP_T;
	public static final int GL_TRIANGLES = GL2.GL_TRIANGLES;
	public static final int GL_TRIANGLE_STRIP = GL2.GL_TRIANGLE_STRIP;
	public static final int GL_VERTEX_ARRAY = GL2.GL_VERTEX_ARRAY;
	public static final int GL_VERTEX_SHADER = GL2.GL_VERTEX_SHADER;
	public static final int GL_VIEWPORT = GL2.GL_VIEWPORT;
	public static final int GL_ZERO = GL2.GL_ZERO;

	/** The JOGL 2 pipeline every call goes to. */
	protected final GL2 gl2;

	/**
	 * There is no null check: a null GL2 is kept and fails only at the first forwarded call.
	 */
	public GL(GL2 p_gl2) {
		gl2 = p_gl2;
	}

	/** The JOGL 2 pipeline behind this object. */
	public GL2 getGL2() {
		return gl2;
	}

	public boolean isExtensionAvailable(String p_name) {
		return gl2.isExtensionAvailable(p_name);
	}

	public void setSwapInterval(int p_interval) {
		gl2.setSwapInterval(p_interval);
	}

	public void glActiveTexture(int a0) {
		gl2.glActiveTexture(a0);
	}

	public void glAlphaFunc(int a0, float a1) {
		gl2.glAlphaFunc(a0, a1);
	}

	/**
	 * JOGL 1 types the ARB shader object handles as int; this call and the other ARB shader calls
	 * here take long, as JOGL 2 does, and int handles widen to long unchanged.
	 */
	public void glAttachObjectARB(long a0, long a1) {
		gl2.glAttachObjectARB(a0, a1);
	}

	public void glBegin(int a0) {
		gl2.glBegin(a0);
	}

	public void glBeginQueryARB(int a0, int a1) {
		gl2.glBeginQuery(a0, a1);
	}

	public void glBlendFunc(int a0, int a1) {
		gl2.glBlendFunc(a0, a1);
	}

	public void glCallList(int a0) {
		gl2.glCallList(a0);
	}

	public void glClear(int a0) {
		gl2.glClear(a0);
	}

	public void glClearColor(float a0, float a1, float a2, float a3) {
		gl2.glClearColor(a0, a1, a2, a3);
	}

	public void glClearStencil(int a0) {
		gl2.glClearStencil(a0);
	}

	public void glClientActiveTexture(int a0) {
		gl2.glClientActiveTexture(a0);
	}

	public void glColor3f(float a0, float a1, float a2) {
		gl2.glColor3f(a0, a1, a2);
	}

	public void glColor3fv(float[] a0, int a1) {
		gl2.glColor3fv(a0, a1);
	}

	public void glColor4f(float a0, float a1, float a2, float a3) {
		gl2.glColor4f(a0, a1, a2, a3);
	}

	public void glColor4fv(float[] a0, int a1) {
		gl2.glColor4fv(a0, a1);
	}

	public void glColorMask(boolean a0, boolean a1, boolean a2, boolean a3) {
		gl2.glColorMask(a0, a1, a2, a3);
	}

	public void glCompileShaderARB(long a0) {
		gl2.glCompileShaderARB(a0);
	}

	public void glCopyTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {
		gl2.glCopyTexImage2D(a0, a1, a2, a3, a4, a5, a6, a7);
	}

	/**
	 * JOGL 2 returns the handle as a long; the cast keeps JOGL 1's int return type by keeping only
	 * the low 32 bits.
	 */
	public int glCreateProgramObjectARB() {
		return (int) gl2.glCreateProgramObjectARB();
	}

	/**
	 * The handle is narrowed to int in the same way as the program handle above.
	 */
	public int glCreateShaderObjectARB(int a0) {
		return (int) gl2.glCreateShaderObjectARB(a0);
	}

	public void glDeleteLists(int a0, int a1) {
		gl2.glDeleteLists(a0, a1);
	}

	public void glDeleteQueriesARB(int a0, int[] a1, int a2) {
		gl2.glDeleteQueries(a0, a1, a2);
	}

	public void glDepthFunc(int a0) {
		gl2.glDepthFunc(a0);
	}

	public void glDepthMask(boolean a0) {
		gl2.glDepthMask(a0);
	}

	public void glDisable(int a0) {
		gl2.glDisable(a0);
	}

	public void glDisableClientState(int a0) {
		gl2.glDisableClientState(a0);
	}

	public void glDrawArrays(int a0, int a1, int a2) {
		gl2.glDrawArrays(a0, a1, a2);
	}

	public void glEnable(int a0) {
		gl2.glEnable(a0);
	}

	public void glEnableClientState(int a0) {
		gl2.glEnableClientState(a0);
	}

	public void glEnd() {
		gl2.glEnd();
	}

	public void glEndList() {
		gl2.glEndList();
	}

	public void glEndQueryARB(int a0) {
		gl2.glEndQuery(a0);
	}

	public void glFogf(int a0, float a1) {
		gl2.glFogf(a0, a1);
	}

	public void glFogfv(int a0, float[] a1, int a2) {
		gl2.glFogfv(a0, a1, a2);
	}

	public void glFogi(int a0, int a1) {
		gl2.glFogi(a0, a1);
	}

	public void glFrontFace(int a0) {
		gl2.glFrontFace(a0);
	}

	public void glFrustum(double a0, double a1, double a2, double a3, double a4, double a5) {
		gl2.glFrustum(a0, a1, a2, a3, a4, a5);
	}

	public int glGenLists(int a0) {
		return gl2.glGenLists(a0);
	}

	public void glGenQueriesARB(int a0, int[] a1, int a2) {
		gl2.glGenQueries(a0, a1, a2);
	}

	public void glGetDoublev(int a0, double[] a1, int a2) {
		gl2.glGetDoublev(a0, a1, a2);
	}

	public void glGetFloatv(int a0, float[] a1, int a2) {
		gl2.glGetFloatv(a0, a1, a2);
	}

	public void glGetInfoLogARB(long a0, int a1, int[] a2, int a3, byte[] a4, int a5) {
		gl2.glGetInfoLogARB(a0, a1, a2, a3, a4, a5);
	}

	public void glGetIntegerv(int a0, int[] a1, int a2) {
		gl2.glGetIntegerv(a0, a1, a2);
	}

	public void glGetObjectParameterivARB(long a0, int a1, int[] a2, int a3) {
		gl2.glGetObjectParameterivARB(a0, a1, a2, a3);
	}

	public void glGetQueryObjectuivARB(int a0, int a1, int[] a2, int a3) {
		gl2.glGetQueryObjectuiv(a0, a1, a2, a3);
	}

	public String glGetString(int a0) {
		return gl2.glGetString(a0);
	}

	public int glGetUniformLocationARB(long a0, String a1) {
		return gl2.glGetUniformLocationARB(a0, a1);
	}

	public void glHint(int a0, int a1) {
		gl2.glHint(a0, a1);
	}

	public void glInitNames() {
		gl2.glInitNames();
	}

	public void glLightModelfv(int a0, float[] a1, int a2) {
		gl2.glLightModelfv(a0, a1, a2);
	}

	public void glLightf(int a0, int a1, float a2) {
		gl2.glLightf(a0, a1, a2);
	}

	public void glLightfv(int a0, int a1, float[] a2, int a3) {
		gl2.glLightfv(a0, a1, a2, a3);
	}

	public void glLinkProgramARB(long a0) {
		gl2.glLinkProgramARB(a0);
	}

	public void glLoadIdentity() {
		gl2.glLoadIdentity();
	}

	public void glLoadMatrixf(float[] a0, int a1) {
		gl2.glLoadMatrixf(a0, a1);
	}

	public void glMaterialfv(int a0, int a1, float[] a2, int a3) {
		gl2.glMaterialfv(a0, a1, a2, a3);
	}

	public void glMatrixMode(int a0) {
		gl2.glMatrixMode(a0);
	}

	public void glMultMatrixf(float[] a0, int a1) {
		gl2.glMultMatrixf(a0, a1);
	}

	public void glMultTransposeMatrixf(float[] a0, int a1) {
		gl2.glMultTransposeMatrixf(a0, a1);
	}

	public void glMultiTexCoord2f(int a0, float a1, float a2) {
		gl2.glMultiTexCoord2f(a0, a1, a2);
	}

	public void glNewList(int a0, int a1) {
		gl2.glNewList(a0, a1);
	}

	public void glNormal3fv(float[] a0, int a1) {
		gl2.glNormal3fv(a0, a1);
	}

	public void glNormalPointer(int a0, int a1, java.nio.Buffer a2) {
		gl2.glNormalPointer(a0, a1, a2);
	}

	public void glPointSize(float a0) {
		gl2.glPointSize(a0);
	}

	public void glPolygonMode(int a0, int a1) {
		gl2.glPolygonMode(a0, a1);
	}

	public void glPolygonOffset(float a0, float a1) {
		gl2.glPolygonOffset(a0, a1);
	}

	public void glPopAttrib() {
		gl2.glPopAttrib();
	}

	public void glPopMatrix() {
		gl2.glPopMatrix();
	}

	public void glPopName() {
		gl2.glPopName();
	}

	public void glPushAttrib(int a0) {
		gl2.glPushAttrib(a0);
	}

	public void glPushMatrix() {
		gl2.glPushMatrix();
	}

	public void glPushName(int a0) {
		gl2.glPushName(a0);
	}

	public void glRasterPos2i(int a0, int a1) {
		gl2.glRasterPos2i(a0, a1);
	}

	public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, java.nio.Buffer a6) {
		gl2.glReadPixels(a0, a1, a2, a3, a4, a5, a6);
	}

	public int glRenderMode(int a0) {
		return gl2.glRenderMode(a0);
	}

	public void glRotatef(float a0, float a1, float a2, float a3) {
		gl2.glRotatef(a0, a1, a2, a3);
	}

	public void glScalef(float a0, float a1, float a2) {
		gl2.glScalef(a0, a1, a2);
	}

	public void glSelectBuffer(int a0, java.nio.IntBuffer a1) {
		gl2.glSelectBuffer(a0, a1);
	}

	public void glShadeModel(int a0) {
		gl2.glShadeModel(a0);
	}

	public void glShaderSourceARB(long a0, int a1, String[] a2, int[] a3, int a4) {
		gl2.glShaderSourceARB(a0, a1, a2, a3, a4);
	}

	public void glStencilFunc(int a0, int a1, int a2) {
		gl2.glStencilFunc(a0, a1, a2);
	}

	public void glStencilOp(int a0, int a1, int a2) {
		gl2.glStencilOp(a0, a1, a2);
	}

	public void glTexCoordPointer(int a0, int a1, int a2, java.nio.Buffer a3) {
		gl2.glTexCoordPointer(a0, a1, a2, a3);
	}

	public void glTexEnvf(int a0, int a1, float a2) {
		gl2.glTexEnvf(a0, a1, a2);
	}

	public void glTexEnvfv(int a0, int a1, float[] a2, int a3) {
		gl2.glTexEnvfv(a0, a1, a2, a3);
	}

	public void glTexEnvi(int a0, int a1, int a2) {
		gl2.glTexEnvi(a0, a1, a2);
	}

	public void glTexGenfv(int a0, int a1, float[] a2, int a3) {
		gl2.glTexGenfv(a0, a1, a2, a3);
	}

	public void glTexGeni(int a0, int a1, int a2) {
		gl2.glTexGeni(a0, a1, a2);
	}

	public void glTranslatef(float a0, float a1, float a2) {
		gl2.glTranslatef(a0, a1, a2);
	}

	public void glUniform1fARB(int a0, float a1) {
		gl2.glUniform1fARB(a0, a1);
	}

	public void glUniform1iARB(int a0, int a1) {
		gl2.glUniform1iARB(a0, a1);
	}

	public void glUniform3fARB(int a0, float a1, float a2, float a3) {
		gl2.glUniform3fARB(a0, a1, a2, a3);
	}

	public void glUniform4fARB(int a0, float a1, float a2, float a3, float a4) {
		gl2.glUniform4fARB(a0, a1, a2, a3, a4);
	}

	public void glUseProgramObjectARB(long a0) {
		gl2.glUseProgramObjectARB(a0);
	}

	public void glVertex2f(float a0, float a1) {
		gl2.glVertex2f(a0, a1);
	}

	public void glVertex2i(int a0, int a1) {
		gl2.glVertex2i(a0, a1);
	}

	public void glVertex3f(float a0, float a1, float a2) {
		gl2.glVertex3f(a0, a1, a2);
	}

	public void glVertex3fv(float[] a0, int a1) {
		gl2.glVertex3fv(a0, a1);
	}

	public void glVertexPointer(int a0, int a1, int a2, java.nio.Buffer a3) {
		gl2.glVertexPointer(a0, a1, a2, a3);
	}

	public void glViewport(int a0, int a1, int a2, int a3) {
		gl2.glViewport(a0, a1, a2, a3);
	}

}
