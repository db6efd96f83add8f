package de.dorsalin.engine.geometry.modelloader.ms3d;

// MESH structure
public class MeshMS3D
{
	public int flags;
	public String name;
	public int materialIndex;
	/**
	 * These counts give the lengths of the arrays below.
	 */
	public int numberVertices;
	public int numberNormals;
	public int numberTriangles;
	public VertexMS3D[] vertices; // vertex information
	public float[][] normals; // vertex normals
	public TriangleMS3D[] triangles; // triangle information
}
