package de.dorsalin.engine.effect.water;

import de.dorsalin.engine.geometry.MeshDL;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;

/**
 * This is a rectangular water mesh.
 */
public class WaterLayer extends MeshDL
{
	// defines the width of the water
	private float m_f_width = 0.0f;
	// defines the length of the water mesh
	private float m_f_length = 0.0f;
	
	
	/**
	 * Creates a new water layer.
	 * @param p_position position of the object in world space
	 * @param p_s_texImagePath0 file path to the image of the water, which will be assigned to unit zero
	 * @param p_s_texImagePath1 file path to the image of the water, which will be assigned to texture unit one
	 * @param p_f_width width of the water object
	 * @param p_f_length length of the water object
	 * @param p_f_tex1XMovement the texture movement in x direction in texture coordinate space
	 * @param p_f_tex1YMovement the texture movement in y direction in texture coordinate space
	 */
	public WaterLayer(Point3D p_position, String p_s_texImagePath0, String p_s_texImagePath1, float p_f_width,
		                float p_f_length, float p_f_tex1XMovement, float p_f_tex1YMovement)
	{
		// The water is not smooth shaded.
		super(false);
		
		// Placement is handed to the base mesh; the vertices below are built around the local
		// origin.
		this.setPosition(p_position);

		// set both textures and assign to texturing units
		if(p_s_texImagePath0 != null) setTexUnit0(p_s_texImagePath0, true);
		// A null path leaves that texture unit unset.
		if(p_s_texImagePath1 != null) setTexUnit1(p_s_texImagePath1, true);

		m_f_width = p_f_width;
		// Width and length must be set before createLayer(), which reads them.
		m_f_length = p_f_length;

		this.setTex1XMovement(p_f_tex1XMovement);
		// The y movement is negated, so a positive argument moves the texture toward increasing v.
		this.setTex1YMovement(-p_f_tex1YMovement);
		
    // Built last, after size and textures are known.
    this.createLayer();
	}
	
	/**
	 * Gets the width of the water object.
	 * @return the width
	 */
	public float getWidth()
	{
		return m_f_width;
	}
	
	/**
	 * Gets the length of the water object.
	 * @return the length
	 */
	public float getLength()
	{
		return m_f_length;
	}
	
	

	/**
	 * Creates triangles creating the water mesh.
	 */
	private void createLayer()
	{
		// build water layer using 2 triangles
		Point3D p1 = new Point3D(-m_f_width/2, 0, -m_f_length/2);
		// The quad lies in the y = 0 plane and is centred on the origin, e.g. width 10 spans x
		// from -5 to 5.
		p1.setTexCoords(0, 1);
		Point3D p2 = new Point3D(-m_f_width/2, 0, m_f_length/2);
		p2.setTexCoords(0, 0);
		Point3D p3 = new Point3D(m_f_width/2, 0, -m_f_length/2);
		p3.setTexCoords(1, 1);
		// Texture v runs from 1 at -z to 0 at +z, so the image covers the quad once.
		Triangle ta = new Triangle(p1, p2, p3);

		p1 = new Point3D(m_f_width/2, 0, -m_f_length/2);
		p1.setTexCoords(1, 1);
		p2 = new Point3D(-m_f_width/2, 0, m_f_length/2);
		p2.setTexCoords(0, 0);
		p3 = new Point3D(m_f_width/2, 0, m_f_length/2);
		p3.setTexCoords(1, 0);
		// Shares the edge p3-p2 of the first triangle, so the two triangles form one rectangle.
		Triangle tb = new Triangle(p1, p2, p3);
		
		this.addFace(ta);
		this.addFace(tb);
		
		// Called once after both faces are added so the base mesh can finish its model.
		this.finishModel();
	}
}
