package de.dorsalin.engine.geometry.modelloader.threeds;

/** Holds the data of one object (mesh) of a 3ds file */
public class ObjGroup3DS
{
	/** Name of the object */
	public String strName = new String();
	/** Number of vertices */
	public int numOfVerts;
	/** Number of faces */
	public int numOfFaces;
	/** Number of texture coordinates */
	public int numTexVertex;
	/** Index of the material of the object, -1 if none is assigned */
	public int materialID = -1;
	/** True if the object has texture coordinates */
	public boolean hasTexture;
	/** Vertices of the object */
	public Vec3f3DS[] verts;
	/** Texture coordinates of the object, one per vertex (x = u, y = v, z unused) */
	public Vec3f3DS[] texVerts;
	/** Faces of the object */
	public Face3DS[] faces;
}
