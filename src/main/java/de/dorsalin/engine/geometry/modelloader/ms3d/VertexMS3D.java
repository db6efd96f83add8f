package de.dorsalin.engine.geometry.modelloader.ms3d;

// VERTEX structure
public class VertexMS3D
{
	public int flags;
	public float x, y, z; // position
	/**
	 * Per vertex, since triangles hold no texture indices, so triangles sharing a vertex share u
	 * and v.
	 */
	public float u, v; // texture coordinates
	/**
	 * Index of the joint that moves this vertex, -1 if no joint is assigned.
	 */
	public int boneIndex = -1;
}
