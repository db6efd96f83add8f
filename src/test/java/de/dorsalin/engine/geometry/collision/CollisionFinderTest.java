package de.dorsalin.engine.geometry.collision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.dorsalin.GLTestContext;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.GroundPlane;
import de.dorsalin.engine.geometry.Point3D;

import org.junit.Before;
import org.junit.Test;

/**
 * Picking with the mouse the way the programs do it: a line from screen coordinates through the
 * camera's matrices, tested against a mesh's faces (editor) or its bounding sphere (the game's shots
 * at a box: ShootOut3DMainScenarios).
 */
public class CollisionFinderTest {

	/** Centre and corner pixel of the 256 x 256 test viewport. */
	private static final int CENTRE = 128, CORNER = 2;

	/**
	 * Runs before each test, so every test starts from this camera.
	 */
	@Before
	public void setUp() {
		// 20 above the origin, looking straight down
		GLTestContext.applyCamera(new CameraPerspective(0, 20, 0, -90, 0, 0.1f, 500f));
	}

	@Test
	public void rayFromScreenHitsOrMissesTheFacesOfAMesh() {
		// The plane is 8 wide and spans -4 to 4 in x and z about its position, so the ray through
		// the corner pixel lands outside it.
		GroundPlane ground = new GroundPlane(8, 1);

		Point3D hit = CollisionFinder.getPointOfIntersection(ground, CENTRE, CENTRE);
		assertEquals(0, hit.x, 0.1f);
		// y gets a tighter bound than x and z: the hit lies on the plane at y 0, while x and z
		// shift with where the pixel's ray falls.
		assertEquals(0, hit.y, 1e-4f);
		assertEquals(0, hit.z, 0.1f);
		assertNull(CollisionFinder.getPointOfIntersection(ground, CORNER, CORNER));

		// the faces are taken where the mesh is placed
		ground.setPosition(20, 0, 0);
		// The new position reaches the faces only through update; moved to x 20, the plane spans
		// 16 to 24 and misses the centre ray.
		ground.update(0);
		assertNull(CollisionFinder.getPointOfIntersection(ground, CENTRE, CENTRE));
	}

	@Test
	public void rayFromScreenHitsOrMissesABoundingSphere() {
		// With SPHERE, isMouseOverMesh tests the line against the bounding sphere, and the corner
		// ray must still pass wide of it.
		GroundPlane mesh = new GroundPlane(8, 1, BoundingVolume.SPHERE);
		assertTrue(mesh.isMouseOverMesh(CENTRE, CENTRE));
		assertFalse(mesh.isMouseOverMesh(CORNER, CORNER));
	}
}
