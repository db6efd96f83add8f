package de.dorsalin.engine.geometry.modelloader.md2;

import java.io.IOException;

/**
 * The MD2Triangle class represents a triangle as used in MD2 model files <br>
 * for rendering a model, the triangle information is used for a Triangle object.
 */
public class MD2Triangle {

	/**
	 * Vertices of the model that represent the base-model (without animation).
	 */
    private short[][] triangleVertices = null;
    
    /**
     * Texture coordinates (of the base model).
     */
    private short[][] triangleCoords = null;
     
    /**
     * Creates a new MD2Triangle, used for parsing MD2 model files.
     * 
     * @param header The (loaded) MD2Header.
     * @param inputStream The underlying MD2InputStream used for reading from the model.
     * @throws IOException If the triangles cannot be read.
     */
    public MD2Triangle(MD2Header header, MD2InputStream inputStream) throws IOException {
		readTriangles(header, inputStream);
	}
     
    /**
     * Reads the Triangles from the model.
     * 
     * @param header The loaded MD2Header to read the correct Triangles from the model.
     * @param inputStream The underlying MD2InputStream which is used to read the data from
     * the files.
     * @throws IOException If reading from an MD2 file fails.
     */
    private void readTriangles(MD2Header header, MD2InputStream inputStream) throws IOException
    {
    	  // Both arrays have one row per triangle, with the row count taken unchecked from the
    	  // header.
    	  triangleVertices = new short[header.getNumTriangles()][3];
    	  triangleCoords = new short[header.getNumTriangles()][3];
          for(int i = 0; i < header.getNumTriangles(); i++)
          {
               // Each triangle takes 12 bytes in file order: three vertex indices, then three
               // texture-coordinate indices, all signed shorts. A value above 32767 reads as
               // negative and is rejected later by MD2Frame.
               triangleVertices[i][0] = inputStream.readShort();
               triangleVertices[i][1] = inputStream.readShort();
               triangleVertices[i][2] = inputStream.readShort();
                           
               triangleCoords[i][0] = inputStream.readShort();
               triangleCoords[i][1] = inputStream.readShort();
               triangleCoords[i][2] = inputStream.readShort();
          }
     }
     
    /**
     * Returns the vertices that are part of the model.
     * 
     * @return An short matrix array holding the vertices of the triangles of the model.
     */
     public short[][] getTrigVerts()
     {
          // The array itself is returned, so changes made by callers are seen by every later
          // reader.
          return triangleVertices;
     }
     
     /**
      * Returns the texture coordinates that are part of the model.
      * 
      * @return An short matrix array holding the texture coordinates of the triangles of the model.
      */
     public short[][] getTrigCoords()
     {
          return triangleCoords;
     }
}
