package de.dorsalin.editor.datamodel;

import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.Point3D;

/**
 * Height-map terrain; like the ground plane it never casts shadows and uses a box bounding volume.
 */
public class HMTerrainData extends MeshData {

	private int resFactor	  = 0;
	private int gridNodeSize  = 0;

	/**
	 * constructs a new HmTerrainData
	 * which represents a height map based terrain
	 * @param path
	 * @param name
	 * @param texture
	 * @param pos
	 * @param rot 
	 * @param res			resolution factor
	 * @param gridNodeSize  size of one node of the navigation grid
	 * @param rotate
	 * @param flip
	 * @param smooth
	 */
	public HMTerrainData(String path, String name,  String texture, Point3D pos,  Point3D rot, 
			int res, int gridNodeSize, boolean rotate, boolean flip, boolean smooth){
		
		// Unlike the ground plane, a file path is passed on to the mesh data.
		super(path, name,  texture, pos,  rot, rotate, flip, smooth, false, BoundingVolume.BOX);
		this.resFactor  = res;
		this.gridNodeSize = gridNodeSize;
	}
	
	public int getResFactor(){
		return this.resFactor;
	}
	
	public int getGridNodeSize(){
		return this.gridNodeSize;
	}

}
