package de.dorsalin.engine.geometry.modelloader.threeds;

/** Material properties */
public class Material3DS
{
	/** Texture name */
	public String strName = new String();
	/** File name of the texture */
	public String strFile = new String();
	/** 3 byte of the RGB color of tis object */
	public byte[] color = new byte[3];
	/** texture ID */
	public int texureId;
	/** u tiling of texture */
	public float uTile;
	/** v tiling of texture */
	public float vTile;
	/** u offset of texture */
	public float uOffset;
	/** v offset of texture */
	public float vOffset;
}
