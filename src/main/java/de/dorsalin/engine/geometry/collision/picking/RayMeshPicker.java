/*
 * Picks meshes by ray casting. It builds one line from the screen position and returns the first
 * mesh in list order that CollisionFinder reports as hit. The choice follows list order, not
 * depth, so a mesh further back but earlier in the list wins.
 */
package de.dorsalin.engine.geometry.collision.picking;

import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.Line3D;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.collision.CollisionFinder;
import de.dorsalin.engine.util.Tools;

import java.util.List;

public class RayMeshPicker implements MeshPickerIface {

	/**
	 * Single stateless instance.
	 */
	private static RayMeshPicker instance = new RayMeshPicker();

	private RayMeshPicker() {

	}

	public static RayMeshPicker getInstance() {
		return instance;
	}

	public AbstractMesh getMesh(List<AbstractMesh> meshes, int screenX,
			int screenY) {

		Line3D line = Tools.createLineFromScreenCoords(screenX, screenY);

		for (AbstractMesh mesh : meshes) {
			Point3D intersect = CollisionFinder.getPointOfIntersection(mesh,
					line);
			if (intersect != null) {
				return mesh;
			}
		}
		return null;
	}

}
