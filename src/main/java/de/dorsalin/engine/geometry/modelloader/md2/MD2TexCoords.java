package de.dorsalin.engine.geometry.modelloader.md2;

import de.dorsalin.engine.texture.TextureCoordinate;

import java.io.IOException;

/**
 * The MD2TexCoords class represents the texture coordinates held in a MD2 file,
 * they are needed for applying a texture to MD2 model frames.
 */
public class MD2TexCoords {
    private TextureCoordinate[] textureCoords = null;
     
    /**
     * The stream must stand right after the header, at texOffset, when this is called.
     */
    public MD2TexCoords(MD2Header header, MD2InputStream inputStream) throws IOException {
		readTexCoords(header, inputStream);
	}
    
    /**
     * This methods reads the texture coordinates from a MD2 file.
     * 
     * @param header The MD2 file header
     * @param inputStream The MD2InputStream to read data from the file.
     * @throws IOException If something goes wrong with reading from the file.
     */
    private void readTexCoords(MD2Header header, MD2InputStream inputStream) throws IOException
    {
    	String textureName = null;
		// Jump to texture coordinates in the MD2 file.
		int bytesToSkip = (header.getUvOffset() - header.getTexOffset()) - 1;
		for (int i = 0; i < header.getNumTextures(); i++) {
			String skinName = inputStream.readString();
			bytesToSkip -= skinName.length();
			if (i == 0) {
				textureName = skinName;
			}
		}
		// A count of zero or less skips nothing.
		if (bytesToSkip > 0) {
			inputStream.skip(bytesToSkip);
		}

		textureCoords = new TextureCoordinate[header.getNumTexCoords()];
		for (int i = 0; i < header.getNumTexCoords(); i++) {
			// Texture coordinates are stored as shorts, so they need to be
			// adjusted by dividing by the associated bitmap width and height.
			float u = (float) inputStream.readShort() / header.getTexWidth();
			float v = (float) inputStream.readShort() / header.getTexHeight();
			textureCoords[i] = new TextureCoordinate(u, v);
		}
     }
     
	/**
	 * Returns the texture coordinates.
	 * 
	 * @return The texture coordinates (TextureCoordinate array)
	 */
     public TextureCoordinate[] getTextureCoords()
     {
          return textureCoords;
     }
}
