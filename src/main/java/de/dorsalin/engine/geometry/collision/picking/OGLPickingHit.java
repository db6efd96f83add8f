/*
 * Holds one OpenGL selection hit record; each field stays -1 until it is set.
 */
package de.dorsalin.engine.geometry.collision.picking;

public class OGLPickingHit {
	private int id = -1;
	private int nameCount = -1;
	private int minDepth = -1;
	private int maxDepth = -1;
	
	/**
	 * The protected constructor and setters restrict creation and filling to this package, where
	 * OGLMeshPicker uses them.
	 */
	protected OGLPickingHit(){}
	
	protected void setID(int id){
		this.id = id;
	}
	protected int getID(){
		return this.id;
	}
	protected void setNameCount(int nameCount){
		this.nameCount =nameCount;
	}
	protected void setMinDepth(int minDepth){
		this.minDepth=minDepth;
	}
	protected int getMinDepth(){
		return this.minDepth;
	}
	protected void setMaxDepth(int maxDepth){
		this.maxDepth = maxDepth;
	}
	protected int getMaxDepth(){
		return this.maxDepth;
	}
}
