package de.dorsalin.adventure.entity.hotspot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.dorsalin.engine.camera.culling.ViewingFrustum;
import de.dorsalin.engine.geometry.Point3D;

import org.junit.Test;

/**
 * The frustum test of a box-shaped hotspot.
 */
public class CubicalHotpotTest {

	@Test
	public void aBoxIsVisibleOnlyWhenNoFrustumPlaneHasAllItsCornersOutside() {
		// a camera at the origin looking down -z: x and y within 1, z from -0.1 to -10
		ViewingFrustum frustum = new ViewingFrustum();
		// A point is inside where a·x + b·y + c·z + d ≥ 0; here -z - 0.1 ≥ 0 gives z ≤ -0.1, and
		// the back plane gives z ≥ -10.
		frustum.getFrontPlane().setPlaneCoefficients(0, 0, -1, -0.1f);
		frustum.getBackPlane().setPlaneCoefficients(0, 0, 1, 10);
		frustum.getLeftPlane().setPlaneCoefficients(1, 0, 0, 1);
		frustum.getRightPlane().setPlaneCoefficients(-1, 0, 0, 1);
		frustum.getBottomPlane().setPlaneCoefficients(0, 1, 0, 1);
		frustum.getTopPlane().setPlaneCoefficients(0, -1, 0, 1);
		assertTrue(new CubicalHotpot(new Point3D(0, 0, -5), 1, 1, 1, false).isWithinFrustum(frustum));
		// Centred at z = 5, the box is behind the camera: every corner fails the front plane.
		assertFalse(new CubicalHotpot(new Point3D(0, 0, 5), 1, 1, 1, false).isWithinFrustum(frustum));
	}
}
