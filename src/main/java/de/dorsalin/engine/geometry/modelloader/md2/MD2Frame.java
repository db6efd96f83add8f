package de.dorsalin.engine.geometry.modelloader.md2;

import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;
import de.dorsalin.engine.texture.TextureCoordinate;

import java.io.IOException;

/**
 * The MD2Frame class represents one frame of a MD2 model.
 */
public class MD2Frame {
 
	/**
	 * The field frameNumber represents the numbered position that the specific frame has
	 * in the animation file. The frames number is used to track which frames need to be
	 * shown for specific animations such as walking, running, picking up a weapon or dying.
	 */
	private int frameNumber = -1;

	/**
	 * The faces of this frame, holding the vertex positions, normals and texture
	 * coordinates of the model at this point of the animation.
	 */
    private Triangle[] faces = null;
              
    /**
	 * Creates a new MD2Frame object to read out from a MD2 stream.
	 * 
	 * @param number The number of the frame object. One model consists
	 * of multiple frames.
	 * @param header The models header.
	 * @param inputStream The underlying MD2InputStream which is responsible
	 * for reading the model from a file.
	 * @param trig A triangle object.
	 * @param texCoords Texture coordinates from the model.
	 * @param scale The scale value that model should be scaled.
	 * @throws IOException If the frame data cannot be read or holds an index out of range.
	 */
    public MD2Frame(int number, MD2Header header, MD2InputStream inputStream, MD2Triangle trig, MD2TexCoords texCoords, float scale) throws IOException
    {
        // The face count comes straight from the header; a negative count makes the array creation
        // throw NegativeArraySizeException.
        this.frameNumber = number;
        faces = new Triangle[header.getNumTriangles()]; 
        // The stream must stand at the start of this frame's data. One frame takes 24 bytes of
        // scale and translate, a 16-byte name field and 4 bytes per vertex.
        readFrame(header, inputStream, trig, texCoords, scale);
    }

    /**
     * Returns the number of the frame.
     * 
     * @return The number of the frame.
     */
    public int getFrameNumber()
    {
        return frameNumber;
    }
     
    /**
     * Returns the internal Triangle-Array of this frame.
     * 
     * @return The array of Triangles holding the information.
     */
    public Triangle[] getFaces()
    {
        return faces;
    }

    /**
     * Internal method used to read out the animation data from an MD2 File.
     * Here is the part of processing the animation data which can be reused
     * for animating, coloring and texturing the MD2Model. It does rotate and
     * scale the model internally.
     * 
     * @param header The models MD2Header.
     * @param inputStream The inputstream from the model that is read out from disk.
     * @param trig The models triangles.
     * @param texCoords The models texture coordinates.
     * @param scale The amount of scaling applied to the model.
     */
    private void readFrame(MD2Header header, MD2InputStream inputStream, MD2Triangle trig, MD2TexCoords texCoords, float scale) throws IOException
    {
        Point3D[] vertices = new Point3D[header.getNumVertices()];
        Point3D[] normalIndices = new Point3D[header.getNumVertices()];
         
        // Read the scales and translations
        float scaleX = inputStream.readFloat();
        // The second and third stored components are taken as Z and Y, so the stored axes are
        // swapped into this engine's Y and Z.
        float scaleZ = inputStream.readFloat();
        float scaleY = inputStream.readFloat();
        float transX = inputStream.readFloat();
        float transZ = inputStream.readFloat();
        float transY = inputStream.readFloat();
        String frameName = inputStream.readString();
        // The name field is 16 bytes and readString also consumes the terminating NUL. A
        // 4-character name uses 5 bytes, so 11 are skipped here.
        inputStream.skip(15 - frameName.length());
 
        for(int j = 0; j < header.getNumVertices(); j++)
        {
            // This data is stored as a byte, so we need to do a little
            // work to get the correct value.
        	float x = inputStream.read();
        	// Each coordinate is one unsigned byte from 0 to 255, swapped into Y and Z in the same
        	// way as the scales.
        	float z = inputStream.read();
        	float y = inputStream.read();
 
            vertices[j] = new Point3D(x, y, z);
            // We can now scale and translate each vertex using the values
            // read in above.
            vertices[j].scale(scaleX, scaleY, scaleZ);
            vertices[j].add(transX, transY, transZ);
            vertices[j].multiply(scale); // Scale up
            // The z value turned out to be backward, just reverse it.
            vertices[j].scale(1, 1, -1);
            // In Quake, the side vector (X) points backwards and I'd rather it be forward
            vertices[j].rotateY(-90);
            
            // Last but not least, grab the normal index
            int normalId = checkIndex(inputStream.read(), MD2Normals.data.length);
            // Then use this index into our table of normals from MD2Normals.java and get the normal vector.
            float normalX = MD2Normals.data[normalId][0];
            float normalY = MD2Normals.data[normalId][1];
            float normalZ = MD2Normals.data[normalId][2];
 
            vertices[j].setNormal(normalX, normalY, normalZ);
        }

        // initialization of all needed points (for the triangles)
		Point3D p1 = null;
		Point3D p2 = null;
		Point3D p3 = null;
		TextureCoordinate texCoordT1V1 = null, texCoordT1V2 = null, texCoordT1V3 = null;

		// this is the only really interesting part, here we compute
		// the needed coordinates for the texture of the MD2 model
		for (int i = 0; i < faces.length; i++) {
			// vertices for one triangle out of the renderdata
			p1 = vertices[checkIndex(trig.getTrigVerts()[i][2], vertices.length)];
			p2 = vertices[checkIndex(trig.getTrigVerts()[i][1], vertices.length)];
			p3 = vertices[checkIndex(trig.getTrigVerts()[i][0], vertices.length)];
			// vectices for the texture coordinates of a triangle
			// length of one triangle is three indices for three coordinates
			TextureCoordinate[] coords = texCoords.getTextureCoords();
			// The texture indices use the same reversed order, so each vertex keeps its own
			// coordinate.
			texCoordT1V1 = coords[checkIndex(trig.getTrigCoords()[i][2], coords.length)];
			texCoordT1V2 = coords[checkIndex(trig.getTrigCoords()[i][1], coords.length)];
			texCoordT1V3 = coords[checkIndex(trig.getTrigCoords()[i][0], coords.length)];

			// we set the texture cooardinates in the points
			p1.setTexCoords(texCoordT1V1.getS(), texCoordT1V1.getT());
			p2.setTexCoords(texCoordT1V2.getS(), texCoordT1V2.getT());
			p3.setTexCoords(texCoordT1V3.getS(), texCoordT1V3.getT());

			// and create the triangles that have texture coordinates for
			// usage with textures
			faces[i] = new Triangle(p1, p2, p3, false);
		}      
    }    

    /**
     * Ensures that an index read from the model file lies within the given length.
     * 
     * @param index The index read from the file.
     * @param length The length of the array the index refers to.
     * @return The index.
     * @throws IOException If the index lies outside of the array.
     */
    private static int checkIndex(int index, int length) throws IOException
    {
        // Indices read as signed shorts turn negative above 32767; those are rejected here along
        // with any index at or past the end.
        if (index < 0 || index >= length) {
            throw new IOException("Index " + index + " out of range [0, " + length + ")");
        }
        return index;
    }
}
