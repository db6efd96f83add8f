package de.dorsalin.engine.geometry;

import de.dorsalin.engine.util.Tools;

/**
 * <p>
 * Eine Instanz von dieser Klasse repräsentiert ein Dreieck.
 * </p>
 * 
 */
public class Triangle {

	private Point3D vertex1 = null;
	private Point3D vertex2 = null;
	private Point3D vertex3 = null;

	public Triangle(Point3D point1, Point3D point2, Point3D point3) {
		this.vertex1 = point1;
		this.vertex2 = point2;
		this.vertex3 = point3;

		// Every vertex of the triangle gets the same face normal, which gives flat shading per
		// face.
		calculateNormals();
	}

	/**
	 * 
	 * @param point1
	 * @param point2
	 * @param point3
	 * @param calcNormal Sollen die Normalen berechnet werden? (bei der {@link de.dorsalin.engine.geometry.Triangle#clone()} Methode wird false uebergeben) 
	 */
	public Triangle(Point3D point1, Point3D point2, Point3D point3,
			boolean calcNormal) {
		// With calcNormal false the vertices keep whatever normals they already have, which clone
		// relies on to keep the copied normals.
		this.vertex1 = point1;
		this.vertex2 = point2;
		this.vertex3 = point3;

		if (calcNormal)
			calculateNormals();
	}

	public void calculateNormals() {
		Point3D normal = Tools.getNormalVector(this.vertex1, this.vertex2,
				this.vertex3);

		// Normals are written into the shared Point3D objects, so a point used by several
		// triangles ends up with the normal of the last triangle built.
		this.vertex1.setNormal(normal.getX(), normal.getY(), normal.getZ());
		this.vertex2.setNormal(normal.getX(), normal.getY(), normal.getZ());
		this.vertex3.setNormal(normal.getX(), normal.getY(), normal.getZ());
	}

	public float getLengthV1V2() {
		Point3D point = new Point3D();

		// Length of edge V1->V2; the other two edge methods use the same difference-then-length
		// pattern.
		point = Point3D.subtract(this.vertex2, this.vertex1);

		return point.getLength();
	}

	public float getLengthV1V3() {
		Point3D point = new Point3D();

		point = Point3D.subtract(this.vertex3, this.vertex1);

		return point.getLength();
	}

	public float getLengthV2V3() {
		Point3D point = new Point3D();

		point = Point3D.subtract(this.vertex3, this.vertex2);

		return point.getLength();
	}

	public Point3D[] getVertices() {
		return new Point3D[] { this.vertex1, this.vertex2, this.vertex3 };
	}

	public Point3D getVertex1() {
		return this.vertex1;
	}

	public void setVertex1(Point3D point) {
		this.vertex1 = point;
	}

	public Point3D getVertex2() {
		return this.vertex2;
	}

	public void setVertex2(Point3D point) {
		this.vertex2 = point;
	}

	public Point3D getVertex3() {
		return this.vertex3;
	}

	public void setVertex3(Point3D point) {
		this.vertex3 = point;
	}

	/**
	 * Test ob das Vertex zu diesem Dreiecks gehört.
	 * 
	 * @param vert
	 */
	public boolean hasVertex(Point3D vert) {
		// Uses Point3D.equals, so a match depends on how that method compares rather than on
		// identity alone.
		if (this.vertex1.equals(vert))
			return true;

		if (this.vertex2.equals(vert))
			return true;

		if (this.vertex3.equals(vert))
			return true;

		return false;
	}

	/**
	 * Erzeugt ein Klon von diesen Dreieck.
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Triangle clone() {
		// The vertices are cloned so the copy shares no points with this triangle.
		Point3D p1 = this.vertex1.clone();
		Point3D p2 = this.vertex2.clone();
		Point3D p3 = this.vertex3.clone();

		return new Triangle(p1, p2, p3, false);
	}

	/**
	 * Gibt die Koordinaten der drei Vertices als String zurück.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Vertex1: x" + this.getVertex1().getX() + " y:"
				+ this.getVertex1().getY() + " z:" + this.getVertex1().getZ()
				+ "\nVertex2: x" + this.getVertex2().getX() + " y:"
				+ this.getVertex2().getY() + " z:" + this.getVertex2().getZ()
				+ "\nVertex3: x" + this.getVertex3().getX() + " y:"
				+ this.getVertex3().getY() + " z:" + this.getVertex3().getZ()
				+ " \n";
	}
}
