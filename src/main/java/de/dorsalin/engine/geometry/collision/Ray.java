package de.dorsalin.engine.geometry.collision;

import de.dorsalin.engine.geometry.Point3D;

/**
 * This class represents a parametric ray origin + t·direction. The direction is not normalised,
 * so t is measured in units of the direction's length: with the direction end - start of a line,
 * t = 1 reaches the line's end point.
 */
public class Ray {

	private Point3D origin = null;
	private Point3D direction = null;

	/**
	 * Creates a new ray. Both points are copied, so later changes to the caller's points do not
	 * move this ray.
	 * 
	 * @param origin The start point of the ray
	 * @param direction The direction of the ray, not necessarily of unit length
	 */
	public Ray(Point3D origin, Point3D direction) {
		this.origin = origin.clone();
		this.direction = direction.clone();
	}

	/**
	 * Get the origin of this ray
	 * 
	 * @return The internal origin point
	 */
	public Point3D getOrigin() {
		// Returned without copying, so changing it moves the ray.
		return origin;
	}

	/**
	 * Get the direction of this ray. This is the internal object, so normalising it in place
	 * changes the scale of t for getPointAtDistance.
	 * 
	 * @return The internal direction vector
	 */
	public Point3D getDirection() {
		return direction;
	}

	/**
	 * Returns a new point origin + t·direction
	 * 
	 * @param t The ray parameter
	 * @return The point on the ray
	 */
	public Point3D getPointAtDistance(float t) {
		// Example: origin (1, 0, 0), direction (2, 0, 0) and t = 0.5 give (2, 0, 0). A negative t
		// gives points behind the origin.
		return new Point3D(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
	}
}
