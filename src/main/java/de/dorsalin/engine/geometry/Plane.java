package de.dorsalin.engine.geometry;

/**
 * This class represents a plane by the coefficients of its equation
 * a·x + b·y + c·z + d = 0, where (a, b, c) is the normal.
 */
public class Plane {

	/**
	 * With all coefficients 0 there is no real plane: every point satisfies the equation.
	 */
	protected float a = 0;
	protected float b = 0;
	protected float c = 0;
	protected float d = 0;

	/**
	 * Creates a plane with all coefficients 0
	 */
	public Plane() {
	}

	/**
	 * Stores the coefficients as given, without normalising them
	 * 
	 * @param a The x component of the normal
	 * @param b The y component of the normal
	 * @param c The z component of the normal
	 * @param d The offset
	 */
	public void setPlaneCoefficients(float a, float b, float c, float d) {
		// With a unit normal, a·x + b·y + c·z + d is the signed distance of a point to the plane.
		// Otherwise it is that distance times the normal's length.
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}

	public float getA() {
		return a;
	}

	public void setA(float a) {
		this.a = a;
	}

	public float getB() {
		return b;
	}

	public void setB(float b) {
		this.b = b;
	}

	public float getC() {
		return c;
	}

	public void setC(float c) {
		this.c = c;
	}

	public float getD() {
		return d;
	}

	public void setD(float d) {
		this.d = d;
	}
}
