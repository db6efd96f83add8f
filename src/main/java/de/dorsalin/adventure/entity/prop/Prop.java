package de.dorsalin.adventure.entity.prop;

import de.dorsalin.adventure.entity.AbstractEntity;
import de.dorsalin.engine.geometry.AbstractMesh;

/**
 * This class represents a static, non-interactive part of the scenery,
 * e.g. the ground, a terrain, a sky box, water or a decorative model.
 */
public class Prop extends AbstractEntity {

	/**
	 * Create a new prop.
	 * @param mesh The mesh that represents the prop. A prop always needs a mesh.
	 */
	public Prop(AbstractMesh mesh)
	{
		// Nothing beyond the mesh is stored here; all state lives in AbstractEntity.
		super(mesh);
	}
}
