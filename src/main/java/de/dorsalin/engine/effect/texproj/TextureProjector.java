package de.dorsalin.engine.effect.texproj;

import com.sun.opengl.util.GLUT;
import com.sun.opengl.util.texture.Texture;

import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.util.ExtensAvailChecker;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.vecmath.Matrix4f;

/**
 * A simple implementation of a TextureProjector, which needs a texture to be projected.
 * Because the texture projection technique uses multi-texturing,
 * it needs a multi-texturing unit, to which the projector texture should be assigned.
 */
public class TextureProjector 
{
	// the OpenGL plane definitions used for texture projection
	private float[] m_f_eyePlaneS = new float[] {1, 0, 0, 0};
	/**
	 * Each plane selects one eye-space coordinate, so s, t, r and q are the plain eye-space x, y,
	 * z and w before the texture matrix maps them into the projector's view.
	 */
	private float[] m_f_eyePlaneT = new float[] {0, 1, 0, 0};
	private float[] m_f_eyePlaneR = new float[] {0, 0, 1, 0};
	private float[] m_f_eyePlaneQ = new float[] {0, 0, 0, 1};

	// how much the projection dominates the current shading (0 = full projection, 1: projection has no effect)
	private float m_projectionBalance = 0f;
	
	// position of the projector in world coordinates
	private Point3D m_position = null;
	// the x-rotation of the projector (default: looking along negative z-axis)
	private float m_rotX = 0;
	// the y-rotation of the projector (default: looking along negative z-axis)
	private float m_rotY = 0;
	
	// the texture used for projection
	private Texture m_projTexture = null;
	// the texture unit to which this projector's texture is assigned to
	private int m_textureUnit = 1;
	// the name used to identify this projector
	private String m_name = null;
	
	// is multitexturing available?
	private boolean m_multiTexAvailable = false;
	
	// if this option is set, the projector itself will be visible as a cylinder
	private boolean m_showProjectorPosition = false;
	

	/**
	 * Creates a new texture projector.
	 * @param p_s_name the texture project's name (used for identification within texture management)
	 * @param p_s_texImagePath the absolute path to the texture file of the projectors texture
	 * @param p_i_textureUnit the texture unit to which this projector's texture is assigned to
	 */
	public TextureProjector(String p_s_name, String p_s_texImagePath, int p_i_textureUnit)
	{
		// init default values
		this.m_position = new Point3D(0, 0, 0);

		// The name is stored as given; null is not rejected here.
		m_name = p_s_name;

		// The texture is created while a GL context is current, because the multitexturing check
		// below also reads the current GL.
		m_projTexture = Tools.createTexture(p_s_texImagePath, true, true, true);
		// The unit number is converted through Tools.getTextureUnit, so m_textureUnit holds the
		// converted value rather than the raw index.
		this.setAssignedTextureUnit(p_i_textureUnit);
		
    // checking extension
    m_multiTexAvailable = ExtensAvailChecker.isAvailableMultiTexturing(GLU.getCurrentGL());

    // When multitexturing is missing the projector stays constructed, but bind() and release()
    // become no-ops.
    if(!m_multiTexAvailable)
    {
    	System.out.println("Can't use texture projection light, because of missing multitexturing capabilities.");
    }		
	}

	/**
	 * Creates a new texture projector.
	 * @param p_s_name the texture project's name (used for identification within texture management)
	 * @param p_s_texImagePath the absolute path to the texture file of the projectors texture
	 * @param p_i_textureUnit the texture unit to which this projector's texture is assigned to
	 * @param p_position the projectors position in world space
	 */
	public TextureProjector(String p_s_name, String p_s_texImagePath, int p_i_textureUnit, Point3D p_position)
	{
		// init default values
		this.m_position = p_position;

		// Unlike the first constructor, the position object passed in is kept by reference, so
		// later setPosition calls change the caller's Point3D.
		m_name = p_s_name;

		m_projTexture = Tools.createTexture(p_s_texImagePath, true, true, true);
		this.setAssignedTextureUnit(p_i_textureUnit);
		
    // checking extension
    m_multiTexAvailable = ExtensAvailChecker.isAvailableMultiTexturing(GLU.getCurrentGL());

    if(!m_multiTexAvailable)
    {
    	System.out.println("Can't use texture projection, because of missing multitexturing capabilities.");
    }		
	}

	/**
	 * Creates a new texture projector.
	 * @param p_s_name the texture project's name (used for identification within texture management)
	 * @param p_s_texImagePath the absolute path to the texture file of the projectors texture
	 * @param p_i_textureUnit the texture unit to which this projector's texture is assigned to
	 * @param p_position the projectors position in world space
	 * @param p_f_rotX the x-rotation of the projector (default: looking along negative z-axis)
	 * @param p_f_rotY the y-rotation of the projector (default: looking along negative z-axis)
	 */
	public TextureProjector(String p_s_name, String p_s_texImagePath, int p_i_textureUnit, Point3D p_position, 
			float p_f_rotX, float p_f_rotY)
	{
		// The given Point3D is kept by reference; the setPosition methods write into it rather
		// than replacing it.
		this.m_position = p_position;
		this.m_rotX = p_f_rotX;
		this.m_rotY = p_f_rotY;
		
		m_name = p_s_name;

		// Same texture creation as the other constructors; a current GL context is required.
		m_projTexture = Tools.createTexture(p_s_texImagePath, true, true, true);

		this.setAssignedTextureUnit(p_i_textureUnit);
		
    // checking extension
    m_multiTexAvailable = ExtensAvailChecker.isAvailableMultiTexturing(GLU.getCurrentGL());

    if(!m_multiTexAvailable)
    {
    	System.out.println("Can't use texture projection light, because of missing multitexturing capabilities.");
    }
	}
	
	
	/**
	 * Returns the name of this texture projector.
	 * @return the name as string
	 */
	public String getName()
	{
		return m_name;
	}
	
	/**
	 * Activating/deactivating this option will display the projector itself in world space
	 * as a simple cylinder using GLUT. This could be used for debug purposes.
	 * 
	 * @param p_b_show set it to true, it now get visible, otherwise it will not be displayed
	 */
	public void setShowProjectorPosition(boolean p_b_show)
	{
		m_showProjectorPosition = p_b_show;
	}
	
	/**
	 * Sets the texture unit, to which the texture of this projector will be assigned to.
	 * @param p_i_texUnit the number of the texturing unit
	 */	
	public void setAssignedTextureUnit(int p_i_texUnit)
	{
		m_textureUnit = Tools.getTextureUnit(p_i_texUnit);
	}
	
	
	/**
	 * Gets the assigned texturing unit of this texture projector.
	 * @return integer number of texturing unit
	 */
	public int getAssignedTexUnit()
	{
		return m_textureUnit;
	}
	
	
	/**
	 * Loads the projection (using OpenGL's matrix functions).
	 */
	private void loadTextureProjection(GL gl)
	{
		// Receives the 4x4 modelview matrix from OpenGL in column-major order.
		float[] f_mvm = new float[16];

		/*
		 * First step: build the projector's transformation on the modelview stack.
		 */
		gl.glMatrixMode(GL.GL_MODELVIEW);
		// The push and pop around this block leave the caller's modelview matrix unchanged; only
		// the read-back values are used.
		gl.glPushMatrix();
		// Starting from identity makes the captured matrix hold only the projector's own
		// placement, not the camera's.
		gl.glLoadIdentity();
		
		// the point of view is the position of the projector!!!
		gl.glTranslatef(m_position.getX(), m_position.getY(), m_position.getZ());
		// Rotation about x is applied before rotation about y, matching drawProjectorPosition so
		// the debug cylinder lines up with the projection.
		gl.glRotatef(m_rotX, 1, 0, 0);
		gl.glRotatef(m_rotY, 0, 1, 0);

		// retrieve the current generated modeling-viewing matrix and invert it
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, f_mvm, 0);
		// Popped right after reading so the rest of the frame sees the original modelview.
		gl.glPopMatrix();
	
		// Inverting the projector's placement gives the transform from world space into projector
		// space.
		Matrix4f modelViewMatrix = new Matrix4f(f_mvm);
		modelViewMatrix.invert();

		/*
		 * Second step: eye linear texture coordinate generation and perspective corrected
		 * projection of the texture using a viewing cone.
		 */
		gl.glMatrixMode(GL.GL_TEXTURE);
		// This replaces whatever texture matrix the active unit held; it is not pushed, so it
		// stays loaded after release().
		gl.glLoadIdentity();
		// Translate and scale map clip coordinates from -1..1 to texture coordinates 0..1, e.g. x
		// = -1 gives 0.5 * -1 + 0.5 = 0 and x = 1 gives 1.
		gl.glTranslatef(0.5f, 0.5f, 0.0f);
		gl.glScalef(0.5f, 0.5f, 1.0f);
		// A near plane of 0.1 with half-width 0.035 gives tan(half angle) = 0.35, about 19.3
		// degrees, so the cone is roughly 38.6 degrees wide.
		gl.glFrustum(-0.035f, 0.035f, -0.035f, 0.035f, 0.1f, 1.9f);
		gl.glTranslatef(0.0f, 0.0f, 0.0f);
		// The vecmath matrix was filled from the column-major array as if it were row-major, so it
		// holds the transposed inverse; the transpose variant turns it back into the inverse.
		gl.glMultTransposeMatrixf(Tools.matrixToFloatArray(modelViewMatrix), 0);
		// Matrix mode goes back to modelview so later drawing does not change the texture matrix.
		gl.glMatrixMode(GL.GL_MODELVIEW);
	}

	
	/**
	 * Binds the texture making active its texturing unit for this texture.
	 */
	public void bind(GL gl)
	{
		// Without multitexturing nothing is pushed, and release() also returns early, so push and
		// pop stay paired.
		if(!m_multiTexAvailable) return;
		
		// draw the position of the projector itself (if set to do so)
		this.drawProjectorPosition(gl);
		
		// Saves the texture state changed below; release() must run to pop it, or the attribute
		// stack grows every frame.
		gl.glPushAttrib(GL.GL_TEXTURE_BIT);

		// activate the texture unit first
		gl.glActiveTexture(m_textureUnit);

		// set texture wrapping
		m_projTexture.setTexParameteri(GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
		// Clamping keeps the image from tiling beyond the projection cone.
		m_projTexture.setTexParameteri(GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);

		// modulate the texture with the current color
		gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);

		// use GL_EYE_PLANE texture coordinate generation for s,t,r,q
		gl.glTexGeni(GL.GL_S, GL.GL_TEXTURE_GEN_MODE, GL.GL_EYE_LINEAR);
		// Eye planes are converted by the modelview matrix current at this call, so bind() should
		// run after the camera view is applied.
		gl.glTexGenfv(GL.GL_S, GL.GL_EYE_PLANE, m_f_eyePlaneS, 0);
		gl.glTexGeni(GL.GL_T, GL.GL_TEXTURE_GEN_MODE, GL.GL_EYE_LINEAR);
		gl.glTexGenfv(GL.GL_T, GL.GL_EYE_PLANE, m_f_eyePlaneT, 0);
		gl.glTexGeni(GL.GL_R, GL.GL_TEXTURE_GEN_MODE, GL.GL_EYE_LINEAR);
		gl.glTexGenfv(GL.GL_R, GL.GL_EYE_PLANE, m_f_eyePlaneR, 0);
		gl.glTexGeni(GL.GL_Q, GL.GL_TEXTURE_GEN_MODE, GL.GL_EYE_LINEAR);
		gl.glTexGenfv(GL.GL_Q, GL.GL_EYE_PLANE, m_f_eyePlaneQ, 0);

		// enabling texture coordinate generating for s, t, r, q
		gl.glEnable(GL.GL_TEXTURE_GEN_S);
		// All four coordinates must be generated; q carries the perspective divide of the frustum.
		gl.glEnable(GL.GL_TEXTURE_GEN_T);
		gl.glEnable(GL.GL_TEXTURE_GEN_R);
		gl.glEnable(GL.GL_TEXTURE_GEN_Q);

		// loading projection matrix
		this.loadTextureProjection(gl);

		// bind and enable the projector texture
		m_projTexture.bind();
		// Bind and enable come after the projection setup, while m_textureUnit is still the active
		// unit.
		m_projTexture.enable();
	}

	
	/**
	 * Removes all effects set using bind() and releases image.
	 */
	public void release(GL gl)
	{
		// Mirrors the early return in bind(), so no glPopAttrib happens without a matching push.
		if(!m_multiTexAvailable) return;
		
		// Runs before glPopAttrib, while the projector's texture unit is still the active one.
		m_projTexture.disable();  // disable texturing

		// switch back to modelview matrix mode
		gl.glMatrixMode(GL.GL_MODELVIEW);

		// disabling texture coordinate generating
		gl.glDisable(GL.GL_TEXTURE_GEN_S);
		// These disables act on the active texture unit, which is still the projector's unit until
		// the pop below.
		gl.glDisable(GL.GL_TEXTURE_GEN_T);
		gl.glDisable(GL.GL_TEXTURE_GEN_R);
		gl.glDisable(GL.GL_TEXTURE_GEN_Q);

		// restore previous texturing state
		gl.glPopAttrib();
	}
	

	/**
	 * Draws the position of the projector itself (if set to do so).
	 */
	private void drawProjectorPosition(GL gl)
	{
	  // Draws in the caller's current modelview, so the cylinder appears at the projector's world
	  // position only when the modelview holds the camera transform.
	  if(m_showProjectorPosition)
	  {
			// store current transformational state
	  	gl.glPushMatrix();
	  	// view point transformations  	
			gl.glTranslatef(m_position.getX(), m_position.getY(), m_position.getZ());
			// Same rotation order as loadTextureProjection.
			gl.glRotatef(m_rotX, 1, 0, 0);
			gl.glRotatef(m_rotY, 0, 1, 0);

			// draw projector position
			gl.glDisable(GL.GL_LIGHTING);
			
			// A new GLUT object is created on every call while the option is set.
			GLUT glut = new GLUT();
			glut.glutSolidCylinder(0.5, 1.5, 10, 10);
		  // Lighting is switched back on unconditionally, even if it was off before this call.
		  gl.glEnable(GL.GL_LIGHTING);

			// restore previous state
			gl.glPopMatrix();	  
	  }
	}
	
	/**
	 * Gets the current position of this texture projector.
	 * @return returns the current position of this texture projector as Point3D Object
	 */
	public Point3D getPosition()
	{
		// Returns the stored object itself; changing it moves the projector.
		return m_position;
	}

	
	/**
	 * Sets this texture projector's position to a new position.
	 * @param p_position the new position
	 */
	public void setPosition(Point3D p_position)
	{
		// Copies the values into the existing point, so the caller's object is not kept.
		m_position.setTo(p_position);
	}

	
	/**
	 * Sets this texture projector's position to a new position.
	 * @param p_x the new x value
	 * @param p_y the new y value
	 * @param p_z the new z value
	 */
	public void setPosition(float p_x, float p_y, float p_z)
	{
		// Updates the existing point in place.
		m_position.setTo(p_x, p_y, p_z);
	}
	
	
	/**
	 * Sets the x value of this texture projector.
	 * @param p_x the new x value
	 */
	public void setX(float p_x)
	{
		// Changes only x and keeps y and z.
		m_position.setX(p_x);
	}
	
	
	/**
	 * Sets the y value of this texture projector.
	 * @param p_y the new y value
	 */
	public void setY(float p_y)
	{
		// Changes only y and keeps x and z.
		m_position.setY(p_y);
	}
	
	
	/**
	 * Sets the z value of this texture projector.
	 * @param p_z the new z value
	 */
	public void setZ(float p_z)
	{
		// Changes only z and keeps x and y.
		m_position.setZ(p_z);
	}
	
	
	/**
	 * Sets the x rotation of the projector's texture.
	 * @param p_f_rotX the x rotation
	 */
	public void setRotX(float p_f_rotX)
	{
		// Angle in degrees, as passed to glRotatef; takes effect on the next bind().
		m_rotX = p_f_rotX;
	}
	
	
	/**
	 * Sets the y rotation of the projector's texture.
	 * @param p_f_rotY the y rotation
	 */
	public void setRotY(float p_f_rotY)
	{
		// Angle in degrees, as passed to glRotatef; takes effect on the next bind().
		m_rotY = p_f_rotY;
	}

	
	/**
	 * Gets the x rotation of the projector's texture.
	 * @return the x rotation
	 */
	public float getRotX()
	{
		// Value in degrees.
		return m_rotX;
	}

	
	/**
	 * Gets the y rotation of the projector's texture.
	 * @return the y rotation
	 */
	public float getRotY()
	{
		// Value in degrees.
		return m_rotY;
	}

	
	/**
	 * Sets the balance factor between projection and the current shading (0 = full projection, 1: projection has no effect).
	 * @param p_f_value the balance factor between projection and the current shading (0 = full projection, 1: projection has no effect)
	 */
	public void setProjectionBalance(float p_f_value)
	{
		// The value is only stored; no range check is made and bind() does not read it.
		this.m_projectionBalance = p_f_value;
	}
	
	
	/**
	 * Gets the balance value between projection and current shading (0 = full projection, 1: projection has no effect).
	 * @return the balance value between projection and current shading (0 = full projection, 1: projection has no effect)
	 */
	public float getProjectionBalance()
	{
		// Returns the stored value unchanged.
		return m_projectionBalance;
	}

}
