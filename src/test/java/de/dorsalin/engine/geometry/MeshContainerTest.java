/*
 * Hands meshes to a MeshContainer the way a room's update and draw do, with the camera placed 20
 * above the origin with rotX -90. One test checks the order after sortByViewingDistance. The other
 * draws an opaque mesh with no bounding volume next to a transparent one and passes if draw throws
 * nothing.
 */
package de.dorsalin.engine.geometry;

import static org.junit.Assert.assertEquals;

import de.dorsalin.GLTestContext;
import de.dorsalin.engine.camera.CameraPerspective;

import java.util.Arrays;

import javax.media.opengl.GL;

import org.junit.Before;
import org.junit.Test;

/** A room's meshes as Room.update and Room.draw hand them to the container. */
public class MeshContainerTest {

	private GL gl;

	@Before
	public void setUp() {
		gl = GLTestContext.applyCamera(new CameraPerspective(0, 20, 0, -90, 0, 0.1f, 500f));
	}

	/**
	 * Makes a 1 x 1 x 1 box and moves it along x, so each box's distance from the camera depends
	 * only on x.
	 */
	private static MeshDL boxAt(float x) {
		MeshDL box = MeshFactory.createBox(1, 1, 1, 1, false);
		box.setPosition(x, 0, 0);
		return box;
	}

	@Test
	public void groundComesFirstAndTheOtherMeshesNearestFirst() {
		MeshContainer container = new MeshContainer();
		MeshDL far = boxAt(10), near = boxAt(1);
		GroundPlane ground = new GroundPlane(8, 1);
		container.add(far);
		container.add(ground);
		container.add(near);
		// update(0) runs before sorting and drawing, as it does in a room.
		container.update(0);

		container.sortByViewingDistance();
		// The ground comes first even though it was added second; then the box at x 1 (about 20.02
		// away) comes before the one at x 10 (about 22.36 away).
		assertEquals(Arrays.asList(ground, near, far), container.getMeshes());
	}

	@Test
	public void anOpaqueMeshWithoutBoundingVolumeIsDrawnBesideATransparentOne() {
		MeshContainer container = new MeshContainer();
		MeshDL opaque = boxAt(0), glass = boxAt(2);
		// The opaque box has no bounding volume, while the transparent box needs the bounds pass
		// that must skip it.
		opaque.boundingVolume = null;
		glass.setTransparency(0.5f);
		container.add(opaque);
		container.add(glass);
		// Adding both meshes and updating puts the null volume and the transparent mesh in the
		// same draw call below.
		container.update(0);

		// the bounds pass for the transparent mesh skips the volume that is not there
		container.draw(gl);
	}
}
