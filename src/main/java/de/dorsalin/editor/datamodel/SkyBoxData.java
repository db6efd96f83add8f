/*
 * Holds six strings, one for each positive and negative X, Y and Z side of a sky box, set once by
 * the constructor.
 */
package de.dorsalin.editor.datamodel;

public class SkyBoxData {
	private String posX 	   = null;
	private String negX 	   = null;
	private String posY 	   = null;
	private String negY 	   = null;
	private String posZ 	   = null;
	private String negZ 	   = null;
	
	
	/**
	 * Arguments alternate positive and negative for each axis, which differs from the assignment
	 * order below.
	 */
	public SkyBoxData(String posX, String negX, String posY, String negY, String posZ, String negZ){
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		this.negX = negX;
		this.negY = negY;
		this.negZ = negZ;
	}

	public String getNegX(){
		return this.negX;
	}
	
	public String getNegY(){
		return this.negY;
	}
	
	public String getNegZ(){
		return this.negZ;
	}

	public String getPosX(){
		return this.posX;
	}
	
	public String getPosY(){
		return this.posY;
	}
	
	public String getPosZ(){
		return this.posZ;
	}
}
