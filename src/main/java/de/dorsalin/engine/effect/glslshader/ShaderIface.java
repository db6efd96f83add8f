package de.dorsalin.engine.effect.glslshader;

import javax.media.opengl.GL;

public interface ShaderIface {

	/**
	 * Binds the specified shader.
	 * 
	 * @param gl
	 *            OpenGL handle
	 */
	public void bind(GL gl);

	/**
	 * Releases the specified shader.
	 * 
	 * @param gl
	 *            OpenGL handle
	 */
	public void release(GL gl);
}
