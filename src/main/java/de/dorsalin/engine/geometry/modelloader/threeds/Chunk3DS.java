package de.dorsalin.engine.geometry.modelloader.threeds;

/** Structure that defines a chunk */
public class Chunk3DS
{
	/** Chunk ID */
	public int id = 0;
	/** Length of the chunk */
	public int length = 0;
	/** Bytes read so far */
	public int bytesRead = 0;
}
