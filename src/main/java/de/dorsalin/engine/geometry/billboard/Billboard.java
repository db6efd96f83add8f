package de.dorsalin.engine.geometry.billboard;

import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.MeshDL;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;

/**
 * <p>
 * Eine Instanz von dieser Klasse repräsentiert ein Billboard. Ein Billboard ist
 * zweidimensional und wird aus der Sichtersichtersicht immer als zweidemensial
 * dargestellt (Bsp: Sprites, 'texturierte' Partikel etc.)
 * </p>
 * 
 */
public class Billboard extends MeshDL {

	/**
	 * Breite & Höhe des Billboards
	 */
	private float width = 0.0f, height = 0.0f;

	/**
	 * 
	 * @param width
	 *            Breite des Billboards
	 * @param height
	 *            Höhe des Billboards
	 */
	public Billboard(float width, float height) {
		super(false, BoundingVolume.SPHERE);

		this.width = width;
		this.height = height;

		// Transparency just below 1.0 marks the billboard as transparent for the drawing code.
		this.setTransparency(0.99f);
		
		// Called from the constructor, so an overriding subclass runs before its own fields are
		// set; it may use only the getters for width and height.
		this.createsTriangles();
	}

	/**
	 * Gibt die Breite des Billboards zurück
	 */
	public float getWidth() {
		return width;
	}

	/**
	 * Gibt die Höhe des Billboard zurück
	 */
	public float getHeight() {
		return height;
	}

	/**
	 * Erstellt das Billboard. (2 Dreiecke, welches ein Rechteck bilden auf der
	 * x-y Ebene)
	 */
	protected void createsTriangles() {
		// Erzeugt die Vertices des ersten Dreiecks
		Point3D t1point1 = new Point3D(this.getPosX() - this.width / 2, this
				.getPosY(), this.getPosZ());
		// Quad lies in the X-Y plane, centred on posX and standing up from posY; the UVs run 0..1
		// across it.
		t1point1.setTexCoords(0, 0);

		Point3D t1point2 = new Point3D(this.getPosX() + this.width / 2, this
				.getPosY(), this.getPosZ());
		t1point2.setTexCoords(1, 0);

		Point3D t1point3 = new Point3D(this.getPosX() + this.width / 2, this
				.getPosY()
				+ this.height, this.getPosZ());
		t1point3.setTexCoords(1, 1);

		// Das Dreieck wird erzeugt
		Triangle trig1 = new Triangle(t1point1, t1point2, t1point3);

		// Erzeugt die Vertices des zweiten Dreiecks
		Point3D t2point1 = new Point3D(this.getPosX() + this.width / 2, this
				.getPosY()
				+ this.height, this.getPosZ());
		t2point1.setTexCoords(1, 1);

		Point3D t2point2 = new Point3D(this.getPosX() - this.width / 2, this
				.getPosY()
				+ this.height, this.getPosZ());
		t2point2.setTexCoords(0, 1);

		Point3D t2point3 = new Point3D(this.getPosX() - this.width / 2, this
				.getPosY(), this.getPosZ());
		t2point3.setTexCoords(0, 0);

		// Das Dreieck wird erzeugt
		Triangle trig2 = new Triangle(t2point1, t2point2, t2point3);

		// Hinzufügen
		this.addFace(trig1);
		// finishModel is called at the end of createsTriangles, so every override must call it
		// after its own faces have been added.
		this.addFace(trig2);

		// Finishing
		this.finishModel();
	}

	/*
	 * Zeichnet das Billboard zur Kamera ausgerichtet; bei aktiviertem
	 * Occlusion-Culling wird dabei die Anzahl sichtbarer Fragmente abgefragt.
	 */
	@Override
	public void specializedDraw(GL gl) {
		if (!this.isEnabledOcclusionCulling()) {
			gl.glPushMatrix();

			gl.glTranslatef(this.getPosX(), this.getPosY(), this.getPosZ());

			// Spherical billboarding between Begin and End turns the quad to face the camera; the
			// scale is applied after that so it is not lost.
			Tools.billboardSphericalBegin(gl);

			gl.glScalef(this.scaleX, this.scaleY, this.scaleZ);

			gl.glCallList(this.getDisplayListId());

			Tools.billboardEnd(gl);

			gl.glPopMatrix();
		} else {
			/*
			 * Occlusion-Culling
			 */
			gl.glBeginQueryARB(GL.GL_SAMPLES_PASSED_ARB, this
					.getOcclusionQueryId()[0]);

			gl.glPushMatrix();

			gl.glTranslatef(this.getPosX(), this.getPosY(), this.getPosZ());

			Tools.billboardSphericalBegin(gl);

			gl.glScalef(this.scaleX, this.scaleY, this.scaleZ);

			gl.glCallList(this.getDisplayListId());

			Tools.billboardEnd(gl);

			gl.glPopMatrix();

			gl.glEndQueryARB(GL.GL_SAMPLES_PASSED_ARB);

			int[] notOcclFrags = new int[1];

			// Asking for QUERY_RESULT waits until the GPU has a result, which stalls the draw in
			// every frame that occlusion culling is on.
			gl.glGetQueryObjectuivARB(this.getOcclusionQueryId()[0],
					GL.GL_QUERY_RESULT_ARB, notOcclFrags, 0);

			// The stored count is the number of samples that passed, i.e. not occluded, in this
			// frame.
			this.setVisibleFragments(notOcclFrags[0]);
		}
	}
}
