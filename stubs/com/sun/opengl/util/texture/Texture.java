/*
 * Stand-in for JOGL 1.1's com.sun.opengl.util.texture.Texture, written for this project: it
 * holds a JOGL 2.6.0 texture and hands each call on to it with the GL current on this thread,
 * as JOGL 1 did.
 */
package com.sun.opengl.util.texture;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;
import com.jogamp.opengl.util.texture.TextureData;

public class Texture {

	private final com.jogamp.opengl.util.texture.Texture texture;

	Texture(com.jogamp.opengl.util.texture.Texture p_texture) {
		texture = p_texture;
	}

	private static GL2 gl() {
		return GLContext.getCurrentGL().getGL2();
	}

	public void bind() {
		texture.bind(gl());
	}

	public void enable() {
		texture.enable(gl());
	}

	public void disable() {
		texture.disable(gl());
	}

	public void setTexParameteri(int p_name, int p_value) {
		texture.setTexParameteri(gl(), p_name, p_value);
	}

	public void updateImage(TextureData p_data, int p_target) {
		texture.updateImage(gl(), p_data, p_target);
	}

	/** The width of the OpenGL texture in pixels, at least the image's. */
	public int getWidth() {
		return texture.getWidth();
	}

	/** The height of the OpenGL texture in pixels, at least the image's. */
	public int getHeight() {
		return texture.getHeight();
	}

	public void dispose() {
		texture.destroy(gl());
	}
}
