package de.dorsalin.engine.geometry.modelloader.ms3d.specmath;

import javax.vecmath.Matrix4f;

/**
 * An affine 3x4 matrix (rotation plus translation) used for the joints of skeletal models. It
 * is stored as a 4x4 matrix whose last row stays 0 0 0 1, so the inherited operations (mul,
 * invert, transform) can be used as they are.
 */
public class Matrix34f extends Matrix4f
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructs an identity matrix.
	 */
	public Matrix34f()
	{
		super();
		// Matrix4f() gives all zeros; the identity makes the last row 0 0 0 1, which the inherited
		// invert and transform need.
		setIdentity();
	}
	
	/**
	 * Sets the rotational part from angles about x, y and z. The rotation about x is applied
	 * first, then y, then z (R = Rz * Ry * Rx), the order the joint angles of the model format
	 * use. The translation is left unchanged.
	 * 
	 * @param x angle about the x axis in radians
	 * @param y angle about the y axis in radians
	 * @param z angle about the z axis in radians
	 */
	public void setRotationRadians(float x, float y, float z)
	{
		float cr = (float) Math.cos(x);
		float sr = (float) Math.sin(x);
		float cp = (float) Math.cos(y);
		float sp = (float) Math.sin(y);
		float cy = (float) Math.cos(z);
		float sy = (float) Math.sin(z);
		
		// Column 0 is where the x axis goes: Rx keeps (1,0,0), Ry turns it to (cp,0,-sp), Rz to
		// (cp*cy, cp*sy, -sp).
		m00 = cp * cy;
		m10 = cp * sy;
		m20 = -sp;
		
		m01 = sr * sp * cy - cr * sy;
		m11 = sr * sp * sy + cr * cy;
		m21 = sr * cp;
		
		m02 = cr * sp * cy + sr * sy;
		m12 = cr * sp * sy - sr * cy;
		m22 = cr * cp;
	}
	
	/**
	 * Sets the translational part. The rotation is left unchanged.
	 * 
	 * @param x translation along x
	 * @param y translation along y
	 * @param z translation along z
	 */
	public void setTranslation(float x, float y, float z)
	{
		m03 = x;
		m13 = y;
		m23 = z;
	}
}
