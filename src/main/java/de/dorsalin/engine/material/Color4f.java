package de.dorsalin.engine.material;

/**
 * A mutable RGBA colour. Holders such as lights and materials keep their own instances and copy
 * new values into them with setColor, so references handed out by their getters stay live.
 */
public class Color4f implements Cloneable {

	public float red = 1.0f;
	public float green = 1.0f;
	public float blue = 1.0f;
	public float alpha = 1.0f;

	/**
	 * Creates an opaque white colour (1, 1, 1, 1).
	 */
	public Color4f() {
	}

	/**
	 * Creates a colour from the given components
	 * 
	 * @param red The red component
	 * @param green The green component
	 * @param blue The blue component
	 * @param alpha The alpha component
	 */
	public Color4f(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/**
	 * Copies the components of the given colour into this one; the given object is not stored.
	 * 
	 * @param color The colour to copy
	 */
	public void setColor(Color4f color) {
		// Copies the fields instead of keeping the argument, so references already handed out see
		// the new values.
		this.red = color.red;
		this.green = color.green;
		this.blue = color.blue;
		this.alpha = color.alpha;
	}

	/**
	 * Sets the alpha component only
	 * 
	 * @param alpha The new alpha value
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/**
	 * Returns a new array {red, green, blue, alpha}, as glLightfv, glMaterialfv and glColor4fv
	 * expect it.
	 * 
	 * @return The components as array
	 */
	public float[] toArray() {
		// A new array each call; changing it does not change the colour.
		return new float[] { red, green, blue, alpha };
	}

	/**
	 * Compares all four components exactly
	 * 
	 * @param color The colour to compare with
	 * @return true, if all components are equal
	 */
	public boolean equals(Color4f color) {
		// Overloads rather than overrides Object.equals, so collections still compare by identity;
		// null throws NullPointerException.
		return equals(color.red, color.green, color.blue, color.alpha);
	}

	/**
	 * Compares all four components exactly
	 * 
	 * @return true, if all components are equal
	 */
	public boolean equals(float red, float green, float blue, float alpha) {
		// Exact float comparison: NaN never equals itself, while 0.0 and -0.0 are equal.
		return this.red == red && this.green == green && this.blue == blue && this.alpha == alpha;
	}

	/**
	 * Returns an independent copy of this colour
	 */
	@Override
	public Color4f clone() {
		return new Color4f(red, green, blue, alpha);
	}
}
