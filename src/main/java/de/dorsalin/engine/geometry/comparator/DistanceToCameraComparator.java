package de.dorsalin.engine.geometry.comparator;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.geometry.AbstractGroundMesh;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.SkyBox;

import java.util.Comparator;

/**
 * The DistanceToCameraComparator class extends the abstract base class Comparator to 
 * compare objects of type AbstractMesh and implements an algorithm that
 * will sort the entities based on their distance to the current camera, ordering
 * them from front to back.
 */
public class DistanceToCameraComparator implements Comparator<AbstractMesh> {

	/**
	 * Implements the actual comparison algorithm for objects of class AbstractMesh, ordering
	 * them based on their distance to the current camera.
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(AbstractMesh mesh1, AbstractMesh mesh2) {
		// skyboxes come first and ground meshes next, whatever their distance, so the order stays
		// transitive; only the other meshes are ordered by distance
		int rank1 = mesh1 instanceof SkyBox ? 0 : mesh1 instanceof AbstractGroundMesh ? 1 : 2;
		// Rank 0 is a skybox, 1 a ground mesh and 2 any other mesh; the skybox test runs first, so
		// it wins if a mesh matched both.
		int rank2 = mesh2 instanceof SkyBox ? 0 : mesh2 instanceof AbstractGroundMesh ? 1 : 2;
		// Two skyboxes, or two ground meshes, compare as equal here without looking at distance.
		if (rank1 != rank2 || rank1 < 2) {
			// A skybox against a plain mesh gives 0 - 2 = -2, so the skybox sorts first.
			return rank1 - rank2;
		}
		else {
			// squared distances suffice to tell which one of the two is farther away,
			// so no square root is needed
			float mesh1DistSq = Point3D.getDistanceSquared(Camera.getInstance().getPosition(), mesh1.getBoundingVolume().getCenter());
			// The camera position is read again on every comparison, so both distances are taken
			// from the same camera state.
			float mesh2DistSq = Point3D.getDistanceSquared(Camera.getInstance().getPosition(), mesh2.getBoundingVolume().getCenter());

			// Nearer meshes sort first: a mesh at squared distance 4 comes before one at 9.
			if (mesh1DistSq > mesh2DistSq) {
				return 1;
			}
			else if (mesh1DistSq == mesh2DistSq) {
				return 0;
			}
			else if (mesh1DistSq < mesh2DistSq) {
				return -1;
			}
			// only reached for values that are not comparable (NaN)
			return 0;
		}
	}
}
