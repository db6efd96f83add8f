package de.dorsalin.editor.datamodel;

import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.Point3D;

/**
 * Ground planes never cast shadows and always use a box bounding volume.
 */
public class GroundPlaneData extends MeshData{
	
	private int size			= 0;
	private float texRepeat  	= 0;
	private int gridNodeSize	= 0;

	
	/**
	 * Constructs new ground plane data
	 * @param name			name instance
	 * @param tex			texture path
	 * @param pos			position
	 * @param rot			rotation
	 * @param size
	 * @param texRep
	 * @param gridNodeSize
	 * @param texRot 		
	 * @param texFlip
	 * @param smooth
	 */
	public GroundPlaneData(String name,  String tex, Point3D pos, Point3D rot, 
			int size, float texRep, int gridNodeSize, boolean texRot, boolean texFlip, boolean smooth){
		
		// Null file path, since the plane is described by size and texture settings rather than a
		// model file.
		super(null, name,  tex, pos, rot, texRot, texFlip, smooth, false, BoundingVolume.BOX);
		this.size 	= size;
		// A float, so fractional texture repeats are kept.
		this.texRepeat  = texRep;
		this.gridNodeSize = gridNodeSize;
	}
	
	public int getSize(){
		return this.size;
	}
	
	public float getTexRepeat(){
		return this.texRepeat;
	}
	
	public int getGridNodeSize(){
		return this.gridNodeSize;
	}
}
