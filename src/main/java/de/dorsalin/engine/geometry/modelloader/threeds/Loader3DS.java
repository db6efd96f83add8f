package de.dorsalin.engine.geometry.modelloader.threeds;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads a 3D studio max *.3ds file.<br>
 * The file is a tree of little-endian chunks, each starting with a 2 byte id and a 4 byte
 * length that counts the header, the data and all sub chunks. Only the chunks needed for
 * meshes and materials are read, all others are skipped by their length.
 */
public class Loader3DS
{
	// Primary chunk, at the beginning of each file
	private static final int MAIN = 0x4D4D;
	// Editor data: objects and materials
	private static final int EDIT = 0x3D3D;
	
	// Material and its sub chunks
	private static final int MATERIAL = 0xAFFF;
	private static final int MAT_NAME = 0xA000;
	private static final int MAT_DIFFUSE = 0xA020;
	private static final int MAT_TEXMAP = 0xA200;
	private static final int MAT_MAPNAME = 0xA300;
	private static final int MAT_MAP_VSCALE = 0xA354;
	private static final int MAT_MAP_USCALE = 0xA356;
	private static final int MAT_MAP_UOFFSET = 0xA358;
	private static final int MAT_MAP_VOFFSET = 0xA35A;
	
	// Color sub chunks
	private static final int COLOR_FLOAT = 0x0010;
	private static final int COLOR_24 = 0x0011;
	private static final int LIN_COLOR_24 = 0x0012;
	private static final int LIN_COLOR_FLOAT = 0x0013;
	
	// Object and its mesh sub chunks
	private static final int OBJECT = 0x4000;
	private static final int OBJECT_MESH = 0x4100;
	private static final int OBJECT_VERTICES = 0x4110;
	private static final int OBJECT_FACES = 0x4120;
	private static final int OBJECT_MATERIAL = 0x4130;
	private static final int OBJECT_UV = 0x4140;
	
	/** The file content being read */
	private ByteBuffer buffer = null;
	/** The model that receives the objects and materials */
	private Model3DS model = null;
	/** Scale factor for the vertices */
	private float scale = 1f;
	
	/**
	 * Reads the given file and hands its objects and materials over to the model.
	 * 
	 * @param model the model that receives the object groups and materials
	 * @param file the path of the .3ds file
	 * @param scale the factor all vertices are multiplied by
	 * @return true on success, false on an I/O or format error
	 */
	public boolean load(Model3DS model, String file, float scale)
	{
		this.model = model;
		this.scale = scale;
		try
		{
			byte[] data = Files.readAllBytes(Paths.get(file));
			buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			
			Chunk3DS main = readChunk();
			// The first chunk must be the main chunk; anything else ends the load with false.
			if (main.id != MAIN)
			{
				throw new IOException("File " + file + " is not a 3ds file.");
			}
			
			while (main.bytesRead < main.length)
			{
				Chunk3DS chunk = readChunk();
				if (chunk.id == EDIT)
				{
					readEdit(chunk);
				}
				// Every loop calls skipRest after its reader. It moves to the end of the child,
				// whatever the reader consumed, and counts the child's full length in the parent.
				// Readers must therefore add every byte they read to the chunk's bytesRead.
				skipRest(main, chunk);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
		} finally
		{
			// Runs on failure too, so the file bytes and the model are not held after the call.
			buffer = null;
			this.model = null;
		}
		return true;
	}
	
	/**
	 * Reads the editor chunk, which holds the materials and objects.
	 */
	private void readEdit(Chunk3DS edit)
	{
		while (edit.bytesRead < edit.length)
		{
			Chunk3DS chunk = readChunk();
			switch (chunk.id)
			{
			case MATERIAL:
				readMaterial(chunk);
				break;
			case OBJECT:
				readObject(chunk);
				break;
			default:
				break;
			}
			skipRest(edit, chunk);
		}
	}
	
	/**
	 * Reads a material and adds it to the model.
	 */
	private void readMaterial(Chunk3DS material)
	{
		Material3DS mat = new Material3DS();
		while (material.bytesRead < material.length)
		{
			Chunk3DS chunk = readChunk();
			switch (chunk.id)
			{
			case MAT_NAME:
				mat.strName = readString(chunk);
				break;
			case MAT_DIFFUSE:
				readColor(chunk, mat);
				break;
			case MAT_TEXMAP:
				readTextureMap(chunk, mat);
				break;
			default:
				break;
			}
			skipRest(material, chunk);
		}
		// Materials get their index in file order. readFaces finds them by name among those added
		// so far, so a material read after an object leaves that object's materialID at -1.
		model.addMaterial(mat);
	}
	
	/**
	 * Reads the diffuse color from its byte or float sub chunk.
	 */
	private void readColor(Chunk3DS color, Material3DS mat)
	{
		while (color.bytesRead < color.length)
		{
			Chunk3DS chunk = readChunk();
			switch (chunk.id)
			{
			case COLOR_24:
			case LIN_COLOR_24:
				for (int i = 0; i < 3; i++)
				{
					// Stored as signed bytes: 255 reads as -1, so users of color must mask with
					// 0xFF.
					mat.color[i] = buffer.get();
				}
				// buffer.get() bypasses the counting helpers, so the three bytes are counted here.
				chunk.bytesRead += 3;
				break;
			case COLOR_FLOAT:
			case LIN_COLOR_FLOAT:
				for (int i = 0; i < 3; i++)
				{
					// Scales 0..1 to the same byte pattern as the byte chunk: 1.0 -> 255 -> (byte)
					// -1.
					mat.color[i] = (byte) Math.round(readFloat(chunk) * 255);
				}
				break;
			default:
				break;
			}
			skipRest(color, chunk);
		}
	}
	
	/**
	 * Reads the file name and tiling of a texture map.
	 */
	private void readTextureMap(Chunk3DS map, Material3DS mat)
	{
		while (map.bytesRead < map.length)
		{
			Chunk3DS chunk = readChunk();
			switch (chunk.id)
			{
			case MAT_MAPNAME:
				mat.strFile = readString(chunk);
				break;
			case MAT_MAP_USCALE:
				mat.uTile = readFloat(chunk);
				break;
			case MAT_MAP_VSCALE:
				mat.vTile = readFloat(chunk);
				break;
			case MAT_MAP_UOFFSET:
				mat.uOffset = readFloat(chunk);
				break;
			case MAT_MAP_VOFFSET:
				mat.vOffset = readFloat(chunk);
				break;
			default:
				break;
			}
			skipRest(map, chunk);
		}
	}
	
	/**
	 * Reads a named object. Only objects holding a triangle mesh are added to the model; lights
	 * and cameras are skipped.
	 */
	private void readObject(Chunk3DS object)
	{
		ObjGroup3DS obj = new ObjGroup3DS();
		// The name comes before the sub chunks; readString counts its bytes, so the loop starts at
		// the first sub chunk.
		obj.strName = readString(object);
		boolean hasMesh = false;
		while (object.bytesRead < object.length)
		{
			Chunk3DS chunk = readChunk();
			if (chunk.id == OBJECT_MESH)
			{
				readMesh(chunk, obj);
				hasMesh = true;
			}
			skipRest(object, chunk);
		}
		if (hasMesh)
		{
			// Texture coordinates are looked up by the vertex index, so there must be one per vertex.
			obj.hasTexture = obj.numTexVertex > 0 && obj.numTexVertex >= obj.numOfVerts;
			model.addObjectGroup(obj);
		}
	}
	
	/**
	 * Reads the vertices, faces and texture coordinates of a triangle mesh.
	 */
	private void readMesh(Chunk3DS mesh, ObjGroup3DS obj)
	{
		while (mesh.bytesRead < mesh.length)
		{
			Chunk3DS chunk = readChunk();
			switch (chunk.id)
			{
			case OBJECT_VERTICES:
				obj.numOfVerts = readUnsignedShort(chunk);
				obj.verts = new Vec3f3DS[obj.numOfVerts];
				for (int i = 0; i < obj.numOfVerts; i++)
				{
					// The scale applies to positions only, never to texture coordinates.
					float x = readFloat(chunk) * scale;
					float y = readFloat(chunk) * scale;
					float z = readFloat(chunk) * scale;
					obj.verts[i] = new Vec3f3DS(x, y, z);
				}
				break;
			case OBJECT_FACES:
				readFaces(chunk, obj);
				break;
			case OBJECT_UV:
				obj.numTexVertex = readUnsignedShort(chunk);
				obj.texVerts = new Vec3f3DS[obj.numTexVertex];
				for (int i = 0; i < obj.numTexVertex; i++)
				{
					float u = readFloat(chunk);
					float v = readFloat(chunk);
					obj.texVerts[i] = new Vec3f3DS(u, v, 0);
				}
				break;
			default:
				break;
			}
			skipRest(mesh, chunk);
		}
	}
	
	/**
	 * Reads the face list, followed by its sub chunks of which the face material is used.
	 */
	private void readFaces(Chunk3DS faces, ObjGroup3DS obj)
	{
		// This chunk holds data before its sub chunks: the count, then per face three indices and
		// a flag word, 8 bytes each.
		obj.numOfFaces = readUnsignedShort(faces);
		obj.faces = new Face3DS[obj.numOfFaces];
		for (int i = 0; i < obj.numOfFaces; i++)
		{
			Face3DS face = new Face3DS();
			for (int k = 0; k < 3; k++)
			{
				face.vertIndex[k] = readUnsignedShort(faces);
				// the texture coordinates are stored per vertex
				face.coordIndex[k] = face.vertIndex[k];
			}
			// edge visibility flags
			readUnsignedShort(faces);
			obj.faces[i] = face;
		}
		
		while (faces.bytesRead < faces.length)
		{
			Chunk3DS chunk = readChunk();
			if (chunk.id == OBJECT_MATERIAL)
			{
				// material name, then the list of faces using it, which is not needed here
				String name = readString(chunk);
				// The first material of that name wins, and no match leaves materialID unchanged.
				// With several material chunks, the last matching one wins.
				for (int i = 0; i < model.getNumberOfMaterials(); i++)
				{
					if (model.getMaterial(i).strName.equals(name))
					{
						obj.materialID = i;
						break;
					}
				}
			}
			skipRest(faces, chunk);
		}
	}
	
	/**
	 * Reads the header of the next chunk.
	 */
	private Chunk3DS readChunk()
	{
		Chunk3DS chunk = new Chunk3DS();
		// Masked to unsigned, so ids above 0x7FFF such as 0xAFFF match the int constants.
		chunk.id = buffer.getShort() & 0xFFFF;
		chunk.length = buffer.getInt();
		// The length includes the 6 header bytes, so they count as read.
		chunk.bytesRead = 6;
		return chunk;
	}
	
	/**
	 * Skips the unread rest of a chunk and counts it as read by its parent.
	 */
	private void skipRest(Chunk3DS parent, Chunk3DS chunk)
	{
		// Example: length 20, with the 6 header bytes and 8 data bytes read, so 6 bytes are
		// skipped.
		buffer.position(buffer.position() + chunk.length - chunk.bytesRead);
		parent.bytesRead += chunk.length;
	}
	
	/**
	 * Reads a zero-terminated string.
	 */
	private String readString(Chunk3DS chunk)
	{
		StringBuilder text = new StringBuilder();
		byte b;
		while ((b = buffer.get()) != 0)
		{
			// Each byte becomes one char, so text.length() plus the terminator is the byte count.
			text.append((char) (b & 0xFF));
		}
		chunk.bytesRead += text.length() + 1;
		return text.toString();
	}
	
	private int readUnsignedShort(Chunk3DS chunk)
	{
		chunk.bytesRead += 2;
		return buffer.getShort() & 0xFFFF;
	}
	
	private float readFloat(Chunk3DS chunk)
	{
		chunk.bytesRead += 4;
		return buffer.getFloat();
	}
}
