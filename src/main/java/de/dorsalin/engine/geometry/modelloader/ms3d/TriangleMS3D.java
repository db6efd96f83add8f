package de.dorsalin.engine.geometry.modelloader.ms3d;

// TRIANGLE structure
public class TriangleMS3D
{
	/**
	 * Raw flag bits of the triangle, kept as a plain int.
	 */
	public int flags;
	/**
	 * Indices into the vertices of the owning mesh.
	 */
	public int[] vertexIndices = new int[3];
	/**
	 * Indices into the normals of the owning mesh.
	 */
	public int[] normalIndices = new int[3];
	public int smoothingGroup;
}
