package de.dorsalin.engine.geometry.collision.picking;

import static org.junit.Assert.assertSame;

import de.dorsalin.GLTestContext;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.MeshDL;
import de.dorsalin.engine.geometry.MeshFactory;

import java.util.Arrays;

import org.junit.Test;

public class OGLMeshPickerTest {

	private static MeshDL boxAt(float y) {
		MeshDL box = MeshFactory.createBox(2, 2, 2, 1, false);
		box.setPosition(0, y, 0);
		box.update(0);
		return box;
	}

	/**
	 * 20 above the origin looking down, near plane 10: the near box's top (distance 12) lies in
	 * the first half of the depth range, the far box's top (distance 23) in the second half.
	 */
	@Test
	public void frontAndBackMeshUnderTheCursorFollowTheirDepth() {
		// With near 10 and far 500, the depth buffer holds (1/10 - 1/d) / (1/10 - 1/500): 0.17 for
		// d = 12 and 0.58 for d = 23.
		GLTestContext.applyCamera(new CameraPerspective(0, 20, 0, -90, 0, 10f, 500f));

		MeshDL far = boxAt(-5), near = boxAt(6);
		OGLMeshPicker picker = OGLMeshPicker.getInstance();
		// The two lists come in opposite orders, so neither answer can follow from a mesh's place
		// in its list.
		assertSame(near, picker.getMeshInFront(Arrays.<AbstractMesh>asList(far, near), 128, 128));
		assertSame(far, picker.getMeshAtBack(Arrays.<AbstractMesh>asList(near, far), 128, 128));
	}
}
