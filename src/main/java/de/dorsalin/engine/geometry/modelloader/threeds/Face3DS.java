package de.dorsalin.engine.geometry.modelloader.threeds;

/** Triangle surface = "face" */
public class Face3DS
{
	/** 3 unique points or indexes of triangle */
	public int[] vertIndex = new int[3];
	/** 3 texcoord indices */
	public int[] coordIndex = new int[3];
}
