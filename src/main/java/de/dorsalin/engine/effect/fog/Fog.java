package de.dorsalin.engine.effect.fog;

import javax.media.opengl.GL;

/**
 * Holds fixed-function fog settings and applies them in draw; exactly one of the three mode flags
 * is true at any time.
 */
public class Fog {

	/**
	 * State: enabled or disabled.
	 */
	boolean enabled;

	/**
	 * Linear mode. (Think of a fog which gets thicker when you move away from
	 * the viewer)
	 */
	boolean linearMode;

	/**
	 * Exponential mode. (Think of a fog which gets exponentially thicker when
	 * you move away from the viewer)
	 */
	boolean expMode;

	/**
	 * (More thicker) Exponential mode. (Think of a fog which gets
	 * exponentially*2 thicker when you move away from the viewer)
	 */
	boolean exp2Mode;

	/**
	 * Color of the fog.
	 */
	float[] color;

	/**
	 * Starting point of the fog. (Z-axis value where the fog begins (for linear
	 * mode))
	 */
	float start;

	/**
	 * Ending point of the fog (Z-axis value where the fog ends (for linear
	 * mode))
	 */
	float end;

	/**
	 * Density of the fog. (Amount of fog)
	 */
	float density;

	/**
	 * Constructor. Sets white color as default and exponential mode as
	 * default.
	 */
	public Fog() {
		// Fog is on and in exponential mode from the start; start and end only take effect in
		// linear mode.
		enabled = true;
		linearMode = false;
		expMode = true;
		exp2Mode = false;

		color = new float[4];
		color[0] = 1.0f;
		color[1] = 1.0f;
		color[2] = 1.0f;
		color[3] = 1.0f;

		start = 0.0f;
		end = 1.0f;

		density = 0.05f;
	}

	/**
	 * Constructor.
	 * 
	 * @param red
	 *            Red-value of the color
	 * @param green
	 *            Green-value of the color
	 * @param blue
	 *            Blue-value of the color
	 * @param alpha
	 *            Alpha-value of the color
	 * @param start
	 *            Starting-point of the fog (z-axis in world-space)
	 * @param end
	 *            Ending-point of the fog (z-axis in world-space)
	 */
	public Fog(float red, float green, float blue, float alpha, float start,
			float end) {
		enabled = true;
		linearMode = false;
		expMode = true;
		exp2Mode = false;

		color = new float[4];
		color[0] = red;
		color[1] = green;
		color[2] = blue;
		color[3] = alpha;

		this.start = start;
		this.end = end;

		// This density suits exponential mode, but setToExpMode would reset it to 0.005 when
		// switching from another mode.
		density = 0.05f;
	}

	/**
	 * Sets the color of the fog.
	 * 
	 * @param red
	 *            Red-value of the color
	 * @param green
	 *            Green-value of the color
	 * @param blue
	 *            Blue-value of the color
	 * @param alpha
	 *            Alpha-value of the color
	 */
	public void setColor(float red, float green, float blue, float alpha) {
		color[0] = red;
		color[1] = green;
		color[2] = blue;
		color[3] = alpha;
	}

	/**
	 * Returns the color of the fog in an array.
	 * 
	 * @return Array containing the R-G-B-A information
	 */
	public float[] getColor() {
		// The internal array is returned, so writes to it change the fog color directly.
		return color;
	}

	/**
	 * Set "enabled" to true to enable fog.
	 * 
	 * @param enableFog
	 *            Enable or disable fog (true=enable)
	 */
	public void setEnabled(boolean enableFog) {
		this.enabled = enableFog;
	}

	/**
	 * Sets the starting point of the fog.
	 * 
	 * @param start
	 *            Starting-point of the fog (z-axis in world-space)
	 */
	public void setStart(float start) {
		this.start = start;
	}

	/**
	 * Returns the starting-point of the fog.
	 * 
	 * @return Starting-point of the fog (z-axis in world-space)
	 */
	public float getStart() {
		return start;
	}

	/**
	 * Sets the ending point of the fog.
	 * 
	 * @param end
	 *            Ending-point of the fog (z-axis in world-space)
	 */
	public void setEnd(float end) {
		this.end = end;
	}

	/**
	 * Returns the ending-point of the fog.
	 * 
	 * @return Ending-point of the fog (z-axis in world-space)
	 */
	public float getEnd() {
		return end;
	}

	/**
	 * Sets the starting-point and the ending-point of the fog.
	 * 
	 * @param start
	 *            Starting-point of the fog (z-axis in world-space)
	 * @param end
	 *            Ending-point of the fog (z-axis in world-space)
	 */
	public void setStartAndEnd(float start, float end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Sets the density (amount) of the fog.
	 * 
	 * @param density
	 *            Desired density of the fog
	 */
	public void setDensity(float density) {
		this.density = density;
	}

	/**
	 * Returns the current set density of the fog.
	 * 
	 * @return Current set density of the fog
	 */
	public float getDensity() {
		return density;
	}

	/**
	 * Linear mode. (Think of a fog which gets thicker when you move away from
	 * the viewer)
	 */
	public void setToLinearMode() {
		// Density is reset only on an actual mode change, so calling this twice keeps a density
		// set in between.
		if (!linearMode)
			density = 0.5f;

		linearMode = true;
		expMode = false;
		exp2Mode = false;
	}

	public boolean isInLinearMode() {
		return linearMode;
	}

	/**
	 * Exponential mode. (Think of a fog which gets exponentially thicker when
	 * you move away from the viewer)
	 */
	public void setToExpMode() {
		// Switching into exp mode from another mode resets the density to 0.005.
		if (!expMode)
			density = 0.005f;

		linearMode = false;
		expMode = true;
		exp2Mode = false;
	}

	public boolean isInExpMode() {
		return expMode;
	}

	/**
	 * (More thicker) Exponential mode. (Think of a fog which gets exponentially
	 * thicker when you move away from the viewer)
	 */
	public void setToExp2Mode() {
		if (!exp2Mode)
			density = 0.005f;

		linearMode = false;
		expMode = false;
		exp2Mode = true;
	}

	public boolean isInExp2Mode() {
		return exp2Mode;
	}

	/**
	 * Draws the fog into the scene.
	 * 
	 * @param gl
	 *            OpenGL handle
	 */
	public void draw(GL gl) {
		// Draw must run every frame so that GL_FOG is also switched off again once the fog is
		// disabled.
		if (enabled) {
			gl.glEnable(GL.GL_FOG);

			// Set mode
			if (linearMode)
				gl.glFogi(GL.GL_FOG_MODE, GL.GL_LINEAR);
			// The flags are exclusive, so only one of these three calls takes effect.
			if (expMode)
				gl.glFogi(GL.GL_FOG_MODE, GL.GL_EXP);
			if (exp2Mode)
				gl.glFogi(GL.GL_FOG_MODE, GL.GL_EXP2);

			// Set density
			gl.glFogf(GL.GL_FOG_DENSITY, density);

			// Set color
			gl.glFogfv(GL.GL_FOG_COLOR, color, 0);

			// Set start and end
			gl.glFogf(GL.GL_FOG_START, start);
			// All parameters are sent every frame; OpenGL ignores the ones that do not apply to
			// the current mode.
			gl.glFogf(GL.GL_FOG_END, end);
		} else
			gl.glDisable(GL.GL_FOG);
	}
}
