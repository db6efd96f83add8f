package de.dorsalin.engine.geometry;

import javax.media.opengl.GL;

/**
 * This class represents a 3D line and stores information about its start and
 * end point.
 */
public class Line3D {

	private Point3D start = null;
	private Point3D end = null;

	/**
	 * Creates a new line using the supplied start and end point
	 * 
	 * @param start The first point
	 * @param end The second point
	 */
	public Line3D(Point3D start, Point3D end) {
		// The points are cloned so that later changes to the caller's points do not move this
		// line.
		this.start = start.clone();
		this.end = end.clone();
	}

	/**
	 * Get the start point of this line
	 * 
	 * @return The start point
	 */
	public Point3D getStartPoint() {
		// This returns the internal clone, so changes to it move the line.
		return start;
	}

	/**
	 * Get the end point of this line
	 *
	 * @return The end point
	 */
	public Point3D getEndPoint() {
		return end;
	}

	/**
	 * Draws the line using OpenGL
	 *
	 * @param gl The OpenGL context
	 */
	public void draw(GL gl) {
		// This uses immediate mode, so it must be called between frame setup and buffer swap on
		// the thread that owns the context.
		gl.glBegin(GL.GL_LINES);
		gl.glVertex3f(start.x, start.y, start.z);
		gl.glVertex3f(end.x, end.y, end.z);
		gl.glEnd();
	}
}
