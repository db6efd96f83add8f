/*
 * Holds one serializable camera sample: a position and two rotation angles.
 */
package de.dorsalin.engine.camera.recorder;

import de.dorsalin.engine.geometry.Point3D;

import java.io.Serializable;

public class Orientation implements Serializable {

	/**
	 * Java Generated ID
	 */
	private static final long serialVersionUID = 1L;
	
	private float x = 0.0F, y = 0.0F, z = 0.0F, rotX = 0.0F, rotY = 0.0F;
	
	public Orientation(float x, float y, float z, float rotX, float rotY){
		this.x = x;
		this.y = y;
		this.z = z;
		this.rotX = rotX;
		this.rotY = rotY;
	}
	
	
	/**
	 * Builds a new Point3D on each call, so changing the result leaves this sample unchanged.
	 */
	public Point3D getPosition(){
		return new Point3D(x, y, z);
	}
	
	public float getRotX(){
		return rotX;
	}
	
	public float getRotY(){
		return rotY;
	}
}
