package de.dorsalin.engine.geometry.comparator;

import de.dorsalin.engine.geometry.AbstractMesh;

import java.util.Comparator;

/**
 * The AlphaComparator class extends the abstract base class Comparator to
 * compare objects of type AbstractMesh and implements an algorithm that
 * will sort the entities based on the alpha value of their materials.
 */
public class AlphaComparator implements Comparator<AbstractMesh> {

	/**
	 * Implements the actual comparison between objects of type AbstractMesh
	 * based on the materials alpha value, ordering higher alpha values first.
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(AbstractMesh mesh1, AbstractMesh mesh2) {
		// Higher alpha sorts first, so a mesh with alpha 1.0 comes before one with 0.5; equal
		// alphas return 0 and keep no fixed order between them.
		if (mesh1.getMaterial().getDiffuse().alpha > mesh2.getMaterial().getDiffuse().alpha) {
			return -1;
		}
		else if (mesh1.getMaterial().getDiffuse().alpha == mesh2.getMaterial().getDiffuse().alpha) {
			return 0;
		}
		else if (mesh1.getMaterial().getDiffuse().alpha < mesh2.getMaterial().getDiffuse().alpha) {
			return 1;
		}
		// only reached for values that are not comparable (NaN)
		return 0;
	}
}
