package de.dorsalin.engine.geometry.modelloader.md2;

import java.io.IOException;

/**
 * The MD2Header class represents one header of a MD2 model, it does work with
 * the internal MD2InputStream to parse the header of a MD2 model.
 */
public class MD2Header {

	/**
	 * The field idp2 represent a String describing the MD2 file format, it should read
	 * "IDP2".
	 */
    private String idp2 = "";
    
    /**
     * The version identifer of the MD2 model.
     */
    private int version = -1;
    
    /**
     * The texture width of the model, the width is used for calculating
     * UV-Coordinates internally.
     */
    private int texWidth = -1;

    /**
     * The texture height of the model, the height is used for calculating
     * UV-Coordinates internally.
     */
    private int texHeight = -1;

    /** 
     * The size of one frame of the MD2 model, used for jumping through the
     * model frame-wise.
     */
    private int frameSize = -1;

    /**
     * The number of textures present in the model.
     */
    private int numTextures = -1;

    /**
     * The number of vertices to use for rendering the model.
     */
    private int numVertices = -1;

    /**
     * The number of texture coordinates present in the model.
     */
    private int numTexCoords = -1;

    /**
     * The number of triangles to render the model.
     */
    private int numTriangles = -1;

    /**
     * The number of GL commands.. used by Quake.
     */
    private int numGLCommands = -1;

    /**
     * The number of animation frames in the model.
     */
    private int numKeyframes = -1;

    /**
     * The offset in the model that tells where the textures
     * are present.
     */
    private int texOffset = -1;

    
    /**
     * uvOffset, taken together with texOffset, tells MD2TexCoords how far to skip from the skin
     * names to the texture coordinates.
     */
    private int uvOffset = -1;
    private int triangleOffset = -1;
    private int keyframeOffset = -1;
    private int glCmdOffset = -1;
    private int eofOffset = -1;
    
    /**
     * Constructor creating a new MD2Header object from a given
     * MD2InputStream.
     * 
     * @param inputStream A prepared MD2InputStream to read the header from.
     * @throws IOException If the header cannot be read.
     */
    public MD2Header(MD2InputStream inputStream) throws IOException {
		// Each read consumes the next bytes of the stream, so the order of these lines must match
		// the file: a 4-byte tag followed by 16 little-endian ints, 68 bytes in all. Reordering
		// them misreads every later field.
		idp2 = inputStream.readString(4);
        // None of these values is checked here; counts may be zero or negative and offsets
        // arbitrary. Callers size arrays from the counts and skip by the offsets.
        version = inputStream.readInt();
        // texWidth and texHeight become divisors in MD2TexCoords, where a zero gives Infinity or
        // NaN rather than an exception.
        texWidth = inputStream.readInt();
        texHeight = inputStream.readInt();
        frameSize = inputStream.readInt();
        numTextures = inputStream.readInt();
        numVertices = inputStream.readInt();
        numTexCoords = inputStream.readInt();
        numTriangles = inputStream.readInt();
        numGLCommands = inputStream.readInt();
        numKeyframes = inputStream.readInt();
        texOffset = inputStream.readInt();
        uvOffset = inputStream.readInt();
        triangleOffset = inputStream.readInt();
        keyframeOffset = inputStream.readInt();
        glCmdOffset = inputStream.readInt();
        eofOffset = inputStream.readInt();
	}
    
    // the getters follow

	/**
	 * Returns the eofOffset.
	 * 
	 * @return The eofOffset.
	 */
	public int getEofOffset() {
		return eofOffset;
	}

	/**
	 * Returns the frameSize (see private field).
	 * 
	 * @return The frameSize.
	 */
	public int getFrameSize() {
		return frameSize;
	}

	/**
	 * Returns the glCmdOffset (see private field).
	 * 
	 * @return The glCmdOffset.
	 */
	public int getGlCmdOffset() {
		return glCmdOffset;
	}

	/**
	 * Returns the idp2 (see private field).
	 * 
	 * @return The idp2.
	 */
	public String getIdp2() {
		return idp2;
	}

	/**
	 * Returns the keyframeOffset (see private field).
	 * 
	 * @return The keyframeOffset.
	 */
	public int getKeyframeOffset() {
		return keyframeOffset;
	}

	/**
	 * Returns the numGLCommands (see private field).
	 * 
	 * @return The numGLCommands.
	 */
	public int getNumGLCommands() {
		return numGLCommands;
	}

	/**
	 * Returns the numKeyframes (see private field).
	 * 
	 * @return The numKeyframes.
	 */
	public int getNumKeyFrames() {
		return numKeyframes;
	}

	/**
	 * Returns the numTexCoords (see private field).
	 * 
	 * @return The numTexCoords.
	 */
	public int getNumTexCoords() {
		return numTexCoords;
	}

	/**
	 * Returns the numTextures (see private field).
	 * 
	 * @return The numTextures.
	 */
	public int getNumTextures() {
		return numTextures;
	}

	/**
	 * Returns the numTriangles (see private field).
	 * 
	 * @return The numTriangles.
	 */
	public int getNumTriangles() {
		return numTriangles;
	}

	/**
	 * Returns the numVertices (see private field).
	 * 
	 * @return The numVertices.
	 */
	public int getNumVertices() {
		return numVertices;
	}

	/**
	 * Returns the texHeight (see private field).
	 * 
	 * @return The texHeight.
	 */
	public int getTexHeight() {
		return texHeight;
	}

	/**
	 * Returns the texOffset (see private field).
	 * 
	 * @return The texOffset.
	 */
	public int getTexOffset() {
		return texOffset;
	}

	/**
	 * Returns the texWidth (see private field).
	 * 
	 * @return The texWidth.
	 */
	public int getTexWidth() {
		return texWidth;
	}

	/**
	 * Returns the triangleOffset (see private field).
	 * 
	 * @return The triangleOffset.
	 */
	public int getTriangleOffset() {
		return triangleOffset;
	}

	/**
	 * Returns the uvOffset (see private field).
	 * 
	 * @return The uvOffset.
	 */
	public int getUvOffset() {
		return uvOffset;
	}

	/**
	 * Returns the version (see private field).
	 * 
	 * @return The version.
	 */
	public int getVersion() {
		return version;
	}
}
