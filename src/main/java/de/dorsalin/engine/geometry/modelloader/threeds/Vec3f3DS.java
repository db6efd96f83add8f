package de.dorsalin.engine.geometry.modelloader.threeds;

/** Implementation of 3D vector */
public class Vec3f3DS
{
	/** x component of the vector */
	public float x;
	/** y component of the vector */
	public float y;
	/** z component of the vector */
	public float z;
	
	public Vec3f3DS()
	{
	}
	
	public Vec3f3DS(float _x, float _y, float _z)
	{
		x = _x;
		y = _y;
		z = _z;
	}
	
	/**
	 * Copies the components, so later changes to v do not affect this vector.
	 */
	public Vec3f3DS(Vec3f3DS v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
	}
}
