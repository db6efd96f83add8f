package de.dorsalin.engine.camera;

import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.Point3D;

/**
 * A simple data class holding all parameters that define a specific camera perspective.
 * 
 * @see Camera
 */
public class CameraPerspective 
{
	private Point3D position 	= new Point3D();
	private float rotX			= 0.0f;
	private float rotY			= 0.0f;
	private float fieldOfView 	= Camera.NORMAL_FOV;
	private float nearPlane		= 0;
	private float farPlane		= 0;
	
	private AbstractMesh mesh	= null;
	private float distToMesh	= 0.0f;
	private float offsetY		= 0.0f;
	
	// position and rotation are stored inverted, as applied to the model view matrix
	public CameraPerspective(Point3D position, float rotX, float rotY, float near, float far)
	{
		this.position.setTo(position.getInverted());
		this.rotX = -rotX;
		this.rotY = -rotY;
		this.nearPlane = near;
		this.farPlane = far;
	}
	
	public CameraPerspective(float x, float y, float z, float rotX, float rotY, float near, float far)
	{
		this.position.setTo(-x, -y, -z);
		this.rotX = -rotX;
		this.rotY = -rotY;
		this.nearPlane = near;
		this.farPlane = far;
	}
	
	/**
	 * Get a camera view from behind an AbstractMesh.
	 * 
	 * @param mesh	 	 The mesh to get the view from
	 * @param dist		 The distance of the camera to the mesh (along the z-axis). This affects the nearclipping which should not be too high in this case!
	 * @param offsetY    The Y offset to the mesh
	 */
	public void setAttachedMesh(AbstractMesh mesh, float dist, float offsetY)
	{
		this.mesh = mesh;
		this.distToMesh = dist;
		this.offsetY = offsetY;
	}
	
	public AbstractMesh getAttachedMesh()
	{
		return mesh;
	}
	
	public void setDistanceToMesh(float dist)
	{
		distToMesh = dist;
	}
	
	public float getDistanceToMesh()
	{
		return distToMesh;
	}
	
	public void setOffestY(float offsetY)
	{
		this.offsetY = offsetY;
	}
	
	public float getOffsetY()
	{
		return offsetY;
	}
	
	/**
	 * A copy, so changing the result does not move the camera without a call to setPosition.
	 */
	public Point3D getPosition()
	{
		return position.clone();
	}
	
	public void setPosition(float x, float y, float z)
	{
		position.setTo(x,y,z);
	}
	
	public void setPosition(Point3D pos)
	{
		position.setTo(pos);
	}
	
	public float getRotX()
	{
		return rotX;
	}
	
	public void setRotX(float rotX)
	{
		// The Java remainder keeps the sign, so angles stay within (-360, 360) rather than being
		// wrapped into [0, 360).
		this.rotX = rotX % 360.0f;
	}
	
	public float getRotY()
	{
		return rotY;
	}
	
	public void setRotY(float rotY)
	{
		this.rotY = rotY % 360.0f;
	}
	
	public float getFarPlane()
	{
		return farPlane;
	}
	
	public void setFarPlane(float far)
	{
		farPlane = far;
	}
	
	public float getNearPlane()
	{
		return nearPlane;
	}
	
	public void setNearPlane(float near)
	{
		nearPlane = near;
	}
	
	public float getFieldOfView()
	{
		return fieldOfView;
	}
	
	public void setFieldOfView(float angle)
	{
		fieldOfView = angle;
	}
	
	/**
	 * Undoes the stored negation so the constructor's negation restores the same values. The
	 * attached mesh, distance and offset are not carried over.
	 */
	@Override
	public CameraPerspective clone()
	{
		Point3D pos = position.getInverted();
		
		CameraPerspective p = new CameraPerspective(pos, -rotX, -rotY, nearPlane, farPlane);
		p.setFieldOfView(fieldOfView);
		
		return p;
	}
}
