/*
 * Builds a plant mesh as two upright quads that cross at the billboard position, where the parent
 * builds only one. Each quad is two triangles that share a diagonal, and its texture coordinates
 * span the whole texture. The parent constructor calls the overriding createsTriangles, which adds
 * four faces and then calls finishModel. Drawing is inherited from Billboard.
 */
package de.dorsalin.engine.geometry.billboard;

import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;

@Deprecated
public class BillboardedPlant extends Billboard {

	/**
	 * Billboard stores width and height before it calls createsTriangles, so the override can read
	 * them through the getters; any field declared in this class would still be unset during that
	 * call.
	 */
	public BillboardedPlant(float width, float height) {
		super(width, height);
	}
	
	@Override
	protected void createsTriangles() {
		// Erzeugt die Vertices des ersten Dreiecks
		Point3D t1point1 = new Point3D(this.getPosX() - this.getWidth() / 2, this
				.getPosY(), this.getPosZ());
		// The first quad lies in the x-y plane. With width 2 at x = 0, it spans x from -1 to 1 and
		// rises from posY to posY + height.
		t1point1.setTexCoords(0, 0);

		Point3D t1point2 = new Point3D(this.getPosX() + this.getWidth() / 2, this
				.getPosY(), this.getPosZ());
		t1point2.setTexCoords(1, 0);

		Point3D t1point3 = new Point3D(this.getPosX() + this.getWidth() / 2, this
				.getPosY()
				+ this.getHeight(), this.getPosZ());
		t1point3.setTexCoords(1, 1);

		// Das Dreieck wird erzeugt
		Triangle trig1 = new Triangle(t1point1, t1point2, t1point3);

		// Erzeugt die Vertices des zweiten Dreiecks
		Point3D t2point1 = new Point3D(this.getPosX() + this.getWidth() / 2, this
				.getPosY()
				+ this.getHeight(), this.getPosZ());
		t2point1.setTexCoords(1, 1);

		Point3D t2point2 = new Point3D(this.getPosX() - this.getWidth() / 2, this
				.getPosY()
				+ this.getHeight(), this.getPosZ());
		t2point2.setTexCoords(0, 1);

		Point3D t2point3 = new Point3D(this.getPosX() - this.getWidth() / 2, this
				.getPosY(), this.getPosZ());
		t2point3.setTexCoords(0, 0);

		// Das Dreieck wird erzeugt
		Triangle trig2 = new Triangle(t2point1, t2point2, t2point3);

		
		// Erzeugt die Vertices des 3 Dreiecks
		Point3D t3point1 = new Point3D(this.getPosX(), this
				.getPosY(), this.getPosZ() + this.getWidth() / 2);
		// The second quad lies in the y-z plane at the billboard's x, spanning z from +width/2 to
		// -width/2, so it meets the first quad at a right angle.
		t3point1.setTexCoords(0, 0);

		Point3D t3point2 = new Point3D(this.getPosX(), this
				.getPosY(), this.getPosZ() - this.getWidth() / 2);
		t3point2.setTexCoords(1, 0);

		Point3D t3point3 = new Point3D(this.getPosX(), this
				.getPosY()
				+ this.getHeight(), this.getPosZ() - this.getWidth() / 2);
		t3point3.setTexCoords(1, 1);

		// Das Dreieck wird erzeugt
		Triangle trig3 = new Triangle(t3point1, t3point2, t3point3);

		// Erzeugt die Vertices des vierten Dreiecks
		Point3D t4point1 = new Point3D(this.getPosX(), this
				.getPosY()
				+ this.getHeight(), this.getPosZ() - this.getWidth() / 2);
		t4point1.setTexCoords(1, 1);

		Point3D t4point2 = new Point3D(this.getPosX(), this
				.getPosY()
				+ this.getHeight(), this.getPosZ() + this.getWidth() / 2);
		t4point2.setTexCoords(0, 1);

		Point3D t4point3 = new Point3D(this.getPosX(), this
				.getPosY(), this.getPosZ() + this.getWidth() / 2);
		t4point3.setTexCoords(0, 0);

		// Das Dreieck wird erzeugt
		Triangle trig4 = new Triangle(t4point1, t4point2, t4point3);
		
		
		// Hinzufügen
		this.addFace(trig1);
		this.addFace(trig2);
		this.addFace(trig3);
		// finishModel must run only after all four faces are added.
		this.addFace(trig4);

		// Finishing
		this.finishModel();
	}
}
