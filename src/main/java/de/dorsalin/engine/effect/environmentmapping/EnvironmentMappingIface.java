package de.dorsalin.engine.effect.environmentmapping;

import javax.media.opengl.GL;

/**
 * Contract for effects that own a texture unit: every bind must be paired with a release.
 */
public interface EnvironmentMappingIface {

	/**
	 * Binds the environment map to its texture unit.
	 * 
	 * @param gl
	 *            OpenGL handle
	 */
	public void bind(GL gl);

	/**
	 * Releases the environment map from its texture unit.
	 * 
	 * @param gl
	 *            OpenGL handle
	 */
	public void release(GL gl);
}
