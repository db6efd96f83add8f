package de.dorsalin.engine.geometry.modelloader.md2;

import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.MeshVA;
import de.dorsalin.engine.geometry.modelloader.ImportableModelIface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Hold animations of all keyframes . */
public class ModelMD2 extends MeshVA implements ImportableModelIface
{
	private String filePath = null;
	
	public ModelMD2(boolean smooth)
	{
		super(smooth);
	}
	
	public ModelMD2(boolean smooth, BoundingVolume type)
	{
		super(smooth, type);
	}
	
	public String getFilePath()
	{
		return filePath;
	}
	
	/**
	 * Reads header, texture coordinates and triangles before the frames because each later reader
	 * takes the earlier ones and all share one stream, which is closed afterwards. A file that
	 * cannot be read throws a RuntimeException.
	 */
	public void load(String modelFile, float scale)
	{
		filePath = modelFile;
		try (FileInputStream fis = new FileInputStream(new File(modelFile)))
		{
			MD2InputStream m2istream = new MD2InputStream(fis);
			MD2Header head = new MD2Header(m2istream);
			MD2TexCoords coord = new MD2TexCoords(head, m2istream);
			MD2Triangle trig = new MD2Triangle(head, m2istream);
			// Each keyframe becomes its own face set under index i, so the frame order in the file
			// is the animation order.
			for (int i = 0; i < head.getNumKeyFrames(); i++)
			{
				this.addFaces(i, new MD2Frame(i, head, m2istream, trig, coord, scale).getFaces());
			}
			
		} catch (IOException e)
		{
			throw new RuntimeException("Model " + modelFile + " could not be loaded.", e);
		}
		finishModel();
	}
}
