package de.dorsalin.engine.geometry;

import com.sun.opengl.util.BufferUtil;

import de.dorsalin.engine.camera.culling.FrustumPlane;
import de.dorsalin.engine.camera.culling.ViewingFrustum;
import de.dorsalin.engine.texture.TextureCoordinate;
import de.dorsalin.engine.util.Tools;

import java.io.Serializable;
import java.nio.FloatBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class Point3D implements Serializable {
	private static final long serialVersionUID = 1L;

	public float x = 0;

	public float y = 0;

	public float z = 0;

	/**
	 * The normal is kept separately from the position and is not copied by clone or the copy
	 * constructor.
	 */
	private float[] normal = new float[3];

	private TextureCoordinate texCoord = null;

	/**
	 * A single GLU instance is shared by every point for the projection in isOccluded.
	 */
	private static GLU glu = new GLU();

	/**
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public Point3D(float x, float y, float z) {

		this.x = x;
		this.y = y;
		this.z = z;

		// Each point owns its own texture coordinate object, which the setters update in place
		// rather than replace.
		this.texCoord = new TextureCoordinate(0, 0);
	}

	/**
	 * Takes only the position, leaving the normal and texture coordinate at their defaults.
	 */
	public Point3D(final Point3D point) {

		this(point.x, point.y, point.z);

	}

	/**
	 * 
	 */
	public Point3D() {

		this(0, 0, 0);

	}

	public float[] getNormal() {

		// Returns the internal array itself, so writes through it change this point's normal.
		return this.normal;
	}

	public Point3D getNormalAsPoint3D() {

		return new Point3D(this.normal[0], this.normal[1], this.normal[2]);
	}

	public void setNormal(float x, float y, float z) {

		this.normal[0] = x;
		this.normal[1] = y;
		this.normal[2] = z;
	}

	public void setNormal(Point3D normal) {

		final Point3D n = normal.clone();

		this.normal[0] = n.getX();
		this.normal[1] = n.getY();
		this.normal[2] = n.getZ();

	}

	public void setTo(Point3D point) {
		Point3D p = point.clone();
		this.x = p.getX();
		this.y = p.getY();
		this.z = p.getZ();
	}

	public void setTo(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public boolean equals(Point3D point) {
		if (this.x == point.x && this.y == point.y && this.z == point.z) {
			return true;
		}

		return false;
	}

	/**
	 * Determines wheter two points are equal by considering a tolerance value
	 * 
	 * @param point
	 *            the other point
	 * @param tolerance
	 *            a corridor around the points
	 * @return wheter two points are equal or not
	 */
	public boolean equals(Point3D point, float tolerance) {
		// The corridor is open on both sides, so a difference exactly equal to the tolerance is
		// not equal, and a tolerance of zero never matches.
		if (this.x < point.x + tolerance && this.x > point.x - tolerance && this.y < point.y + tolerance
				&& this.y > point.y - tolerance && this.z < point.z + tolerance && this.z > point.z - tolerance) {

			return true;
		}

		return false;
	}

	public boolean equals(float x, float y, float z) {
		if (this.x == x && this.y == y && this.z == z)
			return true;

		return false;
	}

	public boolean equals(float x, float y, float z, float tolerance) {
		if (this.x < x + tolerance && this.x > x - tolerance && this.y < y + tolerance && this.y > y - tolerance
				&& this.z < z + tolerance && this.z > z - tolerance) {

			return true;
		}

		return false;
	}

	/**
	 * Copies only the coordinates; the normal resets to zero and the texture coordinate to (0, 0).
	 */
	public Point3D clone() {

		return new Point3D(this.x, this.y, this.z);
	}

	public String toString() {
		return "x:" + this.x + " y:" + this.y + " z:" + this.z;
	}

	public void add(float x, float y, float z) {
		this.x += x;
		this.y += y;
		this.z += z;
	}

	public void add(Point3D point) {
		this.x += point.x;
		this.y += point.y;
		this.z += point.z;
	}

	public static Point3D add(Point3D p1, Point3D p2) {

		Point3D result = new Point3D();
		result.setX(p1.x + p2.x);
		result.setY(p1.y + p2.y);
		result.setZ(p1.z + p2.z);
		return result;
	}

	public void subtract(float x, float y, float z) {
		this.x -= x;
		this.y -= y;
		this.z -= z;
	}

	public void subtract(Point3D point) {
		this.x -= point.x;
		this.y -= point.y;
		this.z -= point.z;
	}

	public static Point3D subtract(Point3D p1, Point3D p2) {
		Point3D result = new Point3D();
		result.setX(p1.x - p2.x);
		result.setY(p1.y - p2.y);
		result.setZ(p1.z - p2.z);
		return result;
	}

	/**
	 * Scales the point
	 * 
	 * @param scaling scaling factor
	 */
	public void multiply(float scaling) {
		this.x *= scaling;
		this.y *= scaling;
		this.z *= scaling;
	}

	public void scale(float scalingX, float scalingY, float scalingZ) {
		this.x *= scalingX;
		this.y *= scalingY;
		this.z *= scalingZ;
	}

	/**
	 * This point is scaled before the other is added, e.g. (1,2,3) with scaling 2 and point
	 * (1,1,1) gives (3,5,7).
	 */
	public void scaleAdd(float scaling, Point3D point) {
		this.x = scaling * this.x + point.x;
		this.y = scaling * this.y + point.y;
		this.z = scaling * this.z + point.z;
	}

	public static Point3D scaleAdd(float scaling, Point3D p1, Point3D p2) {
		Point3D result = new Point3D();

		result.x = scaling * p1.x + p2.x;
		result.y = scaling * p1.y + p2.y;
		result.z = scaling * p1.z + p2.z;

		return result;

	}

	/**
	 * Scales the Point3D but does not affect the original Point3D values
	 * 
	 * @param p
	 *            the Point3D
	 * @param scaling
	 *            the scaling factor
	 * 
	 * @return the scaled Point3D
	 */
	public static Point3D multiply(Point3D p, float scaling) {
		Point3D result = new Point3D();
		result.setX(p.x * scaling);
		result.setY(p.y * scaling);
		result.setZ(p.z * scaling);

		return result;
	}

	/**
	 * A divisor of zero gives infinite or NaN components; nothing guards against it.
	 */
	public void divide(float divisor) {
		this.x /= divisor;
		this.y /= divisor;
		this.z /= divisor;
	}

	/**
	 * Return the length of the vector from source to the point
	 * 
	 * @return vectors length
	 */
	public float getLength() {
		return (float) Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
	}

	/**
	 * Return the squared length of the vector from source to the point
	 * 
	 * @return vectors squared length
	 */
	public float getLengthSquare() {
		return (this.x * this.x + this.y * this.y + this.z * this.z);
	}

	/**
	 * Returns the distance between two points
	 * 
	 * @param p
	 *            the other point
	 * @return the distance between two points
	 */
	public float getDistance(Point3D p) {
		// Works on a clone so neither point is changed by the subtraction.
		Point3D clone = p.clone();

		clone.subtract(this);

		return clone.getLength();
	}

	public static float getDistance(Point3D p1, Point3D p2) {
		Point3D clone = p2.clone();

		clone.subtract(p1);

		return clone.getLength();
	}

	/**
	 * Returns the squared distance between two points
	 * 
	 * @param p
	 *            the other point
	 * @return the squared distance between two points
	 */
	public float getDistanceSquared(Point3D p) {
		Point3D clone = p.clone();

		clone.subtract(this);

		return clone.getLengthSquare();
	}

	public static float getDistanceSquared(Point3D p1, Point3D p2) {
		Point3D clone = p2.clone();

		clone.subtract(p1);

		return clone.getLengthSquare();
	}

	/**
	 * Returns the point rounded to decimal places
	 * 
	 * @param decimal
	 *            places in mantissa
	 * @return the point rounded with decimal places in mantissa
	 */
	public Point3D getRounded(int decimal) {

		// Scales by 10^decimal, rounds, and divides back, e.g. 1.2345 with decimal 2 gives
		// round(123.45) = 123, then 1.23; float precision may keep the result from being exact.
		float x = (float) Math.round(this.x * (Math.pow(10.0, decimal))) / (float) Math.pow(10.0, decimal);
		float y = (float) Math.round(this.y * (Math.pow(10.0, decimal))) / (float) Math.pow(10.0, decimal);
		float z = (float) Math.round(this.z * (Math.pow(10.0, decimal))) / (float) Math.pow(10.0, decimal);

		return (new Point3D(x, y, z));
	}

	public static Point3D getCrossProduct(Point3D p1, Point3D p2) {
		Point3D crossProd = new Point3D();

		crossProd.setX((p1.y * p2.z) - (p1.z * p2.y));
		crossProd.setY((p1.z * p2.x) - (p1.x * p2.z));
		crossProd.setZ((p1.x * p2.y) - (p1.y * p2.x));

		return crossProd;
	}

	public static float getDotProduct(Point3D p1, Point3D p2) {
		return (p1.x * p2.x + p1.y * p2.y + p1.z * p2.z);
	}

	public float getDotProduct(Point3D point) {

		return getDotProduct(this, point);
	}

	public void setToCrossProduct(Point3D p1, Point3D p2) {
		this.x = p1.y * p2.z - p1.z * p2.y;
		this.y = p1.z * p2.x - p1.x * p2.z;
		this.z = p1.x * p2.y - p1.y * p2.x;
	}

	public void cross(Point3D point) {

		// The old components are copied first because each new component needs two of the
		// originals, and they would otherwise be overwritten mid-calculation.
		final float x = this.x;
		final float y = this.y;
		final float z = this.z;

		this.x = y * point.z - z * point.y;
		this.y = z * point.x - x * point.z;
		this.z = x * point.y - y * point.x;
	}

	/**
	 * Return angle between two points in degrees
	 * 
	 * @return angle between two points in degrees
	 */
	public float getAngle(Point3D point) {

		Point3D p1 = this.clone();
		Point3D p2 = point.clone();

		p1.normalize();
		p2.normalize();

		float dot = p1.getDotProduct(p2);

		// acos yields NaN when rounding pushes the dot product slightly past 1 or -1, and a zero
		// vector gives a dot of 0 and so 90 degrees.
		return (float) Math.toDegrees(Math.acos(dot));

	}

	public static float getAngle(Point3D p1, Point3D p2) {

		// Normalizes both arguments in place, so the callers' points are changed, unlike the
		// instance method, which works on clones.
		p1.normalize();
		p2.normalize();

		float dot = p1.getDotProduct(p2);

		return (float) Math.toDegrees(Math.acos(dot));
	}

	public void normalize() {
		float length = getLength();

		// A zero-length vector keeps its zero components instead of dividing by zero into NaN.
		if (length == 0)
			length = 1;

		this.x = this.x / length;
		this.y = this.y / length;
		this.z = this.z / length;
	}

	/**
	 * Inverts the sign of the point values
	 */
	public void invert() {
		this.x *= -1;
		this.y *= -1;
		this.z *= -1;
	}
	
	public Point3D getInverted() {
		
		return new Point3D(this.x * -1, this.y * -1, this.z * -1);
		
	}

	/**
	 * Cuts the mantissa of the point
	 */
	public void cutMantissa() {
		// rint rounds halves to the even neighbour, e.g. 2.5 becomes 2.0, whereas round below
		// gives 3.
		this.x = (float) Math.rint(this.x);
		this.y = (float) Math.rint(this.y);
		this.z = (float) Math.rint(this.z);

	}

	/**
	 * Rounds the values of the point
	 */
	public void round() {
		// Math.round rounds halves upward, so -2.5 becomes -2.
		this.x = Math.round(this.x);
		this.y = Math.round(this.y);
		this.z = Math.round(this.z);
	}

	public void rotateX(float rad) {

		// Saves the originals so that z is computed from the unrotated y, not the one just
		// written.
		final float y = this.y;
		final float z = this.z;

		this.y = Tools.cos(rad) * y - Tools.sin(rad) * z;
		this.z = Tools.sin(rad) * y + Tools.cos(rad) * z;

	}

	public void rotateY(float rad) {

		final float x = this.x;
		final float z = this.z;

		this.x = Tools.cos(rad) * x + Tools.sin(rad) * z;
		this.z = -Tools.sin(rad) * x + Tools.cos(rad) * z;

	}

	public void rotateZ(float rad) {

		final float x = this.x;
		final float y = this.y;

		this.x = Tools.cos(rad) * x - Tools.sin(rad) * y;
		this.y = Tools.sin(rad) * x + Tools.cos(rad) * y;

	}

	/**
	 * Rotates around all axis
	 * 
	 * @param xRad
	 *            rotation around X axis
	 * @param yRad
	 *            rotation around Y axis
	 * @param zRad
	 *            rotation around Z axis
	 */
	public void rotate(float xRad, float yRad, float zRad) {

		// The rotations are applied X, then Y, then Z, and swapping the order gives a different
		// result for non-zero angles.
		this.rotateX(xRad);
		this.rotateY(yRad);
		this.rotateZ(zRad);

	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public float getZ() {
		return this.z;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public float[] toArray() {
		return new float[] { this.x, this.y, this.z };
	}

	public void setTexCoords(float s, float t) {

		this.texCoord.setS(s);
		this.texCoord.setT(t);

	}

	public void setTexCoords(TextureCoordinate texCoord) {

		this.texCoord.setS(texCoord.getS());
		this.texCoord.setT(texCoord.getT());

	}

	public TextureCoordinate getTexCoord() {

		return this.texCoord;
	}

	/**
	 * Determines if the point is within the frustum
	 * 
	 * @param frustum
	 *            the frustum
	 * @return true if point is within frustum
	 */
	public boolean isWithinFrustum(ViewingFrustum frustum) {

		// Every plane is tested and the first failing one returns false, so the order only affects
		// how soon a rejection happens.
		final FrustumPlane[] planes = new FrustumPlane[6];

		planes[0] = frustum.getFrontPlane();
		planes[1] = frustum.getBackPlane();
		planes[2] = frustum.getLeftPlane();
		planes[3] = frustum.getRightPlane();
		planes[4] = frustum.getTopPlane();
		planes[5] = frustum.getBottomPlane();

		for (int i = 0; i < planes.length; i++) {

			// A point counts as inside only if it lies strictly on the positive side of all six
			// planes, so a point exactly on a plane is treated as outside.
			if ((planes[i].getA() * x + planes[i].getB() * y + planes[i].getC() * z + planes[i].getD()) <= 0)
				return false;

		}

		return true;
	}

	/**
	 * Determines if the point is within the frustum
	 * 
	 * @param point
	 *            the point to check
	 * @param frustum
	 *            the frustum
	 * @return true if point is within frustum
	 */
	public boolean isWithinFrustum(final Point3D point, ViewingFrustum frustum) {

		final FrustumPlane[] planes = new FrustumPlane[6];

		planes[0] = frustum.getFrontPlane();
		planes[1] = frustum.getBackPlane();
		planes[2] = frustum.getLeftPlane();
		planes[3] = frustum.getRightPlane();
		planes[4] = frustum.getTopPlane();
		planes[5] = frustum.getBottomPlane();

		for (int i = 0; i < planes.length; i++) {

			if ((planes[i].getA() * point.x + planes[i].getB() * point.y + planes[i].getC() * point.z
					+ planes[i].getD()) <= 0)
				return false;

		}

		return true;
	}

	/**
	 * Determines wheter this point is occluded by a mesh
	 * 
	 * @return wheter this point is occluded or not
	 */
	public boolean isOccluded() {
		// Needs a current GL context on this thread and uses the matrices loaded at call time, so
		// the answer depends on where in the frame it is called.
		GL gl = GLU.getCurrentGL();

		int viewport[] = new int[4];
		double mvmatrix[] = new double[16];
		double projmatrix[] = new double[16];

		double winCoords[] = new double[3];

		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, mvmatrix, 0);
		gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projmatrix, 0);

		/* note viewport[3] is height of window in pixels */
		glu.gluProject(x, y, z, mvmatrix, 0, projmatrix, 0, viewport, 0, winCoords, 0);

		double pointZDepth = winCoords[2];

		FloatBuffer zDepth = BufferUtil.newFloatBuffer(1);

		// Window coordinates are truncated to ints, so the single depth sample comes from the
		// pixel containing the projected point, e.g. 120.7 reads pixel 120.
		gl.glReadPixels((int) winCoords[0], (int) winCoords[1], 1, 1, GL.GL_DEPTH_COMPONENT, GL.GL_FLOAT, zDepth);

		// The point counts as occluded only when the stored depth is strictly nearer than its own
		// projected depth, so a point lying exactly on the visible surface reports false.
		if (zDepth.get(0) < pointZDepth) {

			return true;
		}

		return false;
	}

	/**
	 * Determines wheter this point is occluded by a mesh
	 * 
	 * @param p
	 *            the point to check
	 * @return wheter this point is occluded or not
	 */
	public static boolean isOccluded(final Point3D p) {

		GL gl = GLU.getCurrentGL();

		int viewport[] = new int[4];
		double mvmatrix[] = new double[16];
		double projmatrix[] = new double[16];

		double winCoords[] = new double[3];

		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, mvmatrix, 0);
		gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projmatrix, 0);

		/* note viewport[3] is height of window in pixels */
		glu.gluProject(p.x, p.y, p.z, mvmatrix, 0, projmatrix, 0, viewport, 0, winCoords, 0);

		double pointZDepth = winCoords[2];

		FloatBuffer zDepth = BufferUtil.newFloatBuffer(1);

		gl.glReadPixels((int) winCoords[0], (int) winCoords[1], 1, 1, GL.GL_DEPTH_COMPONENT, GL.GL_FLOAT, zDepth);

		if (zDepth.get(0) < pointZDepth) {

			return true;
		}

		return false;
	}
}
