/*
 * Holds the settings for placing one mesh: source file, name, texture path and texture rotate and
 * flip flags, position, rotation, smoothing, shadow casting and bounding volume type. The
 * constructor sets every value once, and the getters only read them back. Ground planes pass a
 * null path, and both ground planes and height map terrains pass no shadow casting and a box
 * volume.
 */
package de.dorsalin.editor.datamodel;

import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.Point3D;

public class MeshData {

	private String filePath  	   = null;
	private Point3D position 	   = null;
	private Point3D rotation 	   = null;
	private String name 	 	   = null;
	private String tex  		   = null;
	private boolean texRotate  	   = false;
	private boolean texFlip  	   = false;
	private boolean smooth		   = false;
	private boolean castShadow	   = false;
	private BoundingVolume volume  = null;
	
	/**
	 * data object for abstract meshes
	 * @param path
	 * @param name
	 * @param tex
	 * @param pos
	 * @param rot
	 * @param texRot
	 * @param texFlip
	 * @param smooth
	 * @param castShadow
	 * @param volume
	 */
	public MeshData(String path, String name, String tex, Point3D pos, Point3D rot, boolean texRot, boolean texFlip, boolean smooth, boolean castShadow, BoundingVolume volume){
		this.filePath   = path;
		this.position   = pos;
		this.rotation   = rot;
		this.name   	= name;
		this.tex		= tex;
		this.texRotate  = texRot;
		this.texFlip	= texFlip;
		this.smooth		= smooth;
		this.castShadow = castShadow;
		this.volume	    = volume;
	}
	
	public String getFilePath(){
		return this.filePath;
	}
	
	public String getName(){
		return this.name;
	}
	
	public String getTexPath(){
		return this.tex;
	}
	
	public boolean getTexRot(){
		return this.texRotate;
	}
	
	public boolean getTexFlip(){
		return this.texFlip;
	}
	
	/**
	 * Returns the stored point object itself rather than a copy, so changing it changes this
	 * mesh's position.
	 */
	public Point3D getPosition(){
		return this.position;
	}
	
	public Point3D getRotation(){
		return this.rotation;
	}
	
	public boolean getSmooth(){
		return this.smooth;
	}
	
	public boolean isShadowCaster(){
		return this.castShadow;
	}
	
	public BoundingVolume getBoundingVolumeType(){
		return this.volume;
	}
	
	
}
