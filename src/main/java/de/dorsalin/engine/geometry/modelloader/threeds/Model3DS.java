/*
 * Loads a .3ds file through Loader3DS, which is handed this model along with the file path and
 * scale, and keeps material and object-group lists. After a successful parse, every face of each
 * object group becomes a Triangle added to the mesh, and then finishModel is called. The order is
 * fixed: load, then transfer, then finish. A face's vertIndex values select positions from its
 * group's verts, and the same index selects texture coordinates from texVerts.
 */
package de.dorsalin.engine.geometry.modelloader.threeds;

import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.MeshDL;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;
import de.dorsalin.engine.geometry.modelloader.ImportableModelIface;

import java.util.ArrayList;

/**
 * 
 * Model loader for 3D studio max *.3ds file.<br>
 * Loading and preparation of model data for rendering.
 * 
 */
public class Model3DS extends MeshDL implements ImportableModelIface
{
	/**
	 * Parser that receives this model and the file path in load; its boolean result decides
	 * whether the faces are transferred and the model finished.
	 */
	protected Loader3DS loader = new Loader3DS();
	protected ArrayList<Material3DS> materials = new ArrayList<Material3DS>();
	/**
	 * Object groups read by transferDataModel; each face's vertIndex value indexes that group's
	 * verts and, with the same value, its texVerts.
	 */
	protected ArrayList<ObjGroup3DS> objects = new ArrayList<ObjGroup3DS>();
	
	private String filePath = null;
	
	public Model3DS(boolean smooth)
	{
		super(smooth);
	}
	
	public Model3DS(boolean smooth, BoundingVolume type)
	{
		super(smooth, type);
	}
	
	public String getFilePath()
	{
		return filePath;
	}
	
	protected void addMaterial(Material3DS mat)
	{
		materials.add(mat);
	}
	
	protected void addObjectGroup(ObjGroup3DS obj)
	{
		objects.add(obj);
	}
	
	protected Material3DS getMaterial(int index)
	{
		return materials.get(index);
	}
	
	protected ObjGroup3DS getObjectGroup(int index)
	{
		return objects.get(index);
	}
	
	protected int getNumberOfObjectGroups()
	{
		return objects.size();
	}
	
	protected int getNumberOfMaterials()
	{
		return materials.size();
	}
	
	/**
	 * Builds one Triangle per face of every object group, in list order, copying positions and,
	 * only when the group has a texture and non-null texture vertices, the texture coordinates at
	 * the same index.
	 */
	private void transferDataModel()
	{
		ObjGroup3DS tempObj;
		int index = 0;
		int whichVertex = 0;
		Point3D v1 = null, v2 = null, v3 = null;
		for (int i = 0; i < objects.size(); i++)
		{
			tempObj = objects.get(i);
			for (int j = 0; j < tempObj.numOfFaces; j++)
			{
				for (whichVertex = 0; whichVertex < 3; whichVertex++)
				{
					index = tempObj.faces[j].vertIndex[0];
					v1 = new Point3D(tempObj.verts[index].x, tempObj.verts[index].y, tempObj.verts[index].z);
					if (tempObj.hasTexture && tempObj.texVerts != null)
					{
						v1.setTexCoords(tempObj.texVerts[index].x, tempObj.texVerts[index].y);
					}
					index = tempObj.faces[j].vertIndex[1];
					v2 = new Point3D(tempObj.verts[index].x, tempObj.verts[index].y, tempObj.verts[index].z);
					if (tempObj.hasTexture && tempObj.texVerts != null)
					{
						v2.setTexCoords(tempObj.texVerts[index].x, tempObj.texVerts[index].y);
					}
					index = tempObj.faces[j].vertIndex[2];
					v3 = new Point3D(tempObj.verts[index].x, tempObj.verts[index].y, tempObj.verts[index].z);
					if (tempObj.hasTexture && tempObj.texVerts != null)
					{
						v3.setTexCoords(tempObj.texVerts[index].x, tempObj.texVerts[index].y);
					}
				}
				// Each corner is rotated by -90 about the X axis before the triangle is added, so
				// every imported face shares that turn.
				v1.rotateX(-90);
				v2.rotateX(-90);
				v3.rotateX(-90);
				this.addFace(new Triangle(v1, v2, v3));
			}
		}
	}
	
	// Load a .3ds model into memory
	@Override
	public void load(String modelFile, float scale)
	{
		filePath = modelFile;
		// A failed parse throws, as in the MD2 loader, so no half-built mesh is finished.
		if (loader.load(this, modelFile, scale) == false)
		{
			throw new RuntimeException("Model " + modelFile + " could  not be loaded.");
		}
		// Runs only after the loader succeeded and before finishModel, so the faces are already in
		// the mesh when the model is finished.
		transferDataModel();
		finishModel();
	}
}
