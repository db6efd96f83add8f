/*
 * Wraps a texture as a sphere environment map: bind makes texture unit 1 generate S and T
 * coordinates by sphere mapping and modulate the incoming color, and release undoes this, so the
 * calls must be paired around drawing.
 */
package de.dorsalin.engine.effect.environmentmapping;

import com.sun.opengl.util.texture.Texture;

import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;

public class SphereMap implements EnvironmentMappingIface {

	/**
	 * The texture.
	 */
	private Texture sphereTex;

	/**
	 * Constructor.
	 * 
	 * @param texPath
	 *            Filename of the texture
	 */
	public SphereMap(String texPath) {
		sphereTex = Tools.createTexture(texPath, true, true, true);
	}

	/**
	 * Constructor.
	 * 
	 * @param texture
	 *            The texture to use
	 */
	public SphereMap(Texture texture) {
		sphereTex = texture;
	}

	/**
	 * Sets the texture.
	 * 
	 * @param texPath
	 *            Filename of the texture
	 */
	public void setTexture(String texPath) {
		sphereTex = Tools.createTexture(texPath, true, true, true);
	}

	public void bind(GL gl) {
		// Saves texture state for the glPopAttrib in release; an unpaired bind leaves it on the
		// attribute stack.
		gl.glPushAttrib(GL.GL_TEXTURE_BIT);
		gl.glActiveTexture(GL.GL_TEXTURE1);

		gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);

		gl.glTexGeni(GL.GL_S, GL.GL_TEXTURE_GEN_MODE, GL.GL_SPHERE_MAP);
		gl.glTexGeni(GL.GL_T, GL.GL_TEXTURE_GEN_MODE, GL.GL_SPHERE_MAP);
		gl.glEnable(GL.GL_TEXTURE_GEN_S);
		gl.glEnable(GL.GL_TEXTURE_GEN_T);

		sphereTex.bind();
		sphereTex.enable();
	}

	public void release(GL gl) {
		// Selects unit 1 again, since the active unit may have changed after bind and disable acts
		// on it.
		gl.glActiveTexture(GL.GL_TEXTURE1);
		sphereTex.disable();
		gl.glDisable(GL.GL_TEXTURE_GEN_S);
		gl.glDisable(GL.GL_TEXTURE_GEN_T);
		gl.glPopAttrib();
	}

}
