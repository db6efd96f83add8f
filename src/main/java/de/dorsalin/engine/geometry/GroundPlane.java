package de.dorsalin.engine.geometry;

import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.util.Tools;

/**
 * This class represents a ground plane or tile. Use it to provide a flat ground
 * platform for your scene.
 */
public class GroundPlane extends AbstractGroundMesh {

	/**
	 * Always a power of two after construction, because the constructors round the requested size
	 * through Tools.getNearestPowerOfTwo.
	 */
	private int size = 0;
	private float texRepeat = 0;

	/**
	 * Creates a new ground plane
	 * 
	 * @param size The size of this plane
	 * @param texRepeat To let the ground's texture be repeated x times
	 */
	public GroundPlane(int size, float texRepeat) {
		// The nearest power of two is taken only after super returns, so the base constructor
		// never sees the final size.
		super(false);

		// The size of the ground should be a power of two
		this.size = Tools.getNearestPowerOfTwo(size);
		this.texRepeat = texRepeat;

		// The dimension must be set before createPlane, which adds faces and finishes the model.
		initDimension(this.size, this.size);
		createPlane();
	}

	/**
	 * Creates a new ground plane
	 * 
	 * @param size The size of this plane
	 * @param texRepeat To let the ground's texture be repeated x times
	 * @param type The type of bounding volume to use
	 */
	public GroundPlane(int size, float texRepeat, BoundingVolume type) {
		super(false, type);

		// The size of the ground should be a power of two
		this.size = Tools.getNearestPowerOfTwo(size);
		this.texRepeat = texRepeat;

		initDimension(this.size, this.size);
		createPlane();
	}

	/**
	 * This method creates the desired plane
	 */
	private void createPlane() {

		// Triangle 1: Bottom left
		Point3D p1 = new Point3D(-size / 2.0f, 0.0f, -size / 2.0f);
		// The plane is centred on the origin at y = 0, so a size of 8 spans -4 to 4 on x and z.
		p1.setTexCoords(0.0f, texRepeat);

		Point3D p2 = new Point3D(-size / 2.0f, 0.0f, size / 2.0f);
		p2.setTexCoords(0.0f, 0.0f);

		Point3D p3 = new Point3D(size / 2.0f, 0.0f, -size / 2.0f);
		// Texture coordinates run from 0 to texRepeat, so the texture tiles texRepeat times along
		// each edge; this only works if the texture wraps with repeat.
		p3.setTexCoords(texRepeat, texRepeat);

		Triangle triangle1 = new Triangle(p1, p2, p3);

		// Triangle 2: Top right
		p1 = new Point3D(size / 2.0f, 0.0f, -size / 2.0f);
		// Both triangles share the diagonal from (-size/2, size/2) to (size/2, -size/2), with the
		// same texture coordinates on each side so the seam is invisible.
		p1.setTexCoords(texRepeat, texRepeat);

		p2 = new Point3D(-size / 2.0f, 0.0f, size / 2.0f);
		p2.setTexCoords(0.0f, 0.0f);

		p3 = new Point3D(size / 2.0f, 0.0f, size / 2.0f);
		p3.setTexCoords(texRepeat, 0.0f);

		Triangle triangle2 = new Triangle(p1, p2, p3);

		// Add triangles
		addFace(triangle1);
		addFace(triangle2);

		// Finish model
		finishModel();
	}

	/**
	 * Returns the size of this ground plane
	 * 
	 * @return The size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * Returns the number of repeats
	 * 
	 * @return The number of repeats
	 */
	public float getTexRepeat() {
		return texRepeat;
	}

}
