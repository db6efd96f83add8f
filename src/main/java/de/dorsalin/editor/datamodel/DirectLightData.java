package de.dorsalin.editor.datamodel;

import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.material.Color4f;

public class DirectLightData extends AbstractLightData {
	/**
	 * Fourth component stays 0, making this a direction rather than a position in homogeneous
	 * coordinates.
	 */
	private float[] direction = new float[]{0.0f,0.0f,0.0f,0.0f};

	/**
	 * descendant object for lights that emit into a certain direction
	 * @param dir
	 * @param amb
	 * @param diff
	 * @param lightNr
	 */
	public DirectLightData(Point3D dir,Color4f amb, Color4f diff, int lightNr){
		super(amb, diff, lightNr);
		this.direction[0] = dir.x;
		this.direction[1] = dir.y;
		this.direction[2] = dir.z;
	}
	
	/**
	 * Returns the internal array, so writes by the caller change this light's direction.
	 */
	public float[] getDirection(){
		return this.direction;
	}
}
