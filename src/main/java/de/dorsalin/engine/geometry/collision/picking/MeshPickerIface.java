/*
 * Contract for choosing one mesh from a list at a screen position.
 */
package de.dorsalin.engine.geometry.collision.picking;

import de.dorsalin.engine.geometry.AbstractMesh;

import java.util.List;

public interface MeshPickerIface {

	public AbstractMesh getMesh(List<AbstractMesh> meshes, int screenX, int screenY);
	
}
