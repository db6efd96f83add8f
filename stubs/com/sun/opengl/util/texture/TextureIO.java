/*
 * Stand-in for JOGL 1.1's com.sun.opengl.util.texture.TextureIO, written for this project:
 * textures and texture data made by JOGL 2.6.0's TextureIO for the GL2 profile.
 */
package com.sun.opengl.util.texture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.util.texture.TextureData;
import com.jogamp.opengl.util.texture.awt.AWTTextureIO;

public class TextureIO {

	/** A texture object of the given target, with no image yet. */
	public static Texture newTexture(int p_target) {
		return new Texture(new com.jogamp.opengl.util.texture.Texture(p_target));
	}

	/** A texture holding the image. */
	public static Texture newTexture(BufferedImage p_image, boolean p_mipmap) {
		return new Texture(AWTTextureIO.newTexture(GLProfile.get(GLProfile.GL2), p_image, p_mipmap));
	}

	public static TextureData newTextureData(File p_file, boolean p_mipmap, String p_suffix) throws IOException {
		try {
			return com.jogamp.opengl.util.texture.TextureIO.newTextureData(GLProfile.get(GLProfile.GL2), p_file,
					p_mipmap, p_suffix);
		} catch (com.jogamp.opengl.GLException e) {
			throw new javax.media.opengl.GLException(e);
		}
	}
}
