package de.dorsalin.adventure.entity;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * An entity built without a mesh, which the constructor allows.
 */
public class AbstractEntityTest {

	@Test
	public void anEntityWithoutAMeshIsDestroyed() {
		AbstractEntity entity = new AbstractEntity(null) {
		};
		entity.setScriptId("ghost");
		// destroy() has to clear the script id even though the mesh is null.
		entity.destroy();
		assertNull(entity.getScriptId());
	}
}
