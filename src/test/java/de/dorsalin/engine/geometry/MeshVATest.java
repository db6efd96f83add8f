/*
 * Adds two frames of a two-face corner to a smooth MeshVA and checks that the second frame's
 * shared point gets the same normal as the first frame's.
 */
package de.dorsalin.engine.geometry;

import static org.junit.Assert.assertArrayEquals;

import de.dorsalin.GLTestContext;

import org.junit.Test;

public class MeshVATest {

	/** Two faces meeting at the origin at a right angle, each with its own points. */
	private static Triangle[] corner() {
		// Both faces contain the origin, but each as its own Point3D, so smoothing has to treat
		// equal positions as one vertex.
		return new Triangle[] {
				new Triangle(new Point3D(0, 0, 0), new Point3D(1, 0, 0), new Point3D(0, 1, 0)),
				new Triangle(new Point3D(0, 0, 0), new Point3D(0, 1, 0), new Point3D(0, 0, 1)) };
	}

	@Test
	public void everyFrameOfASmoothMeshGetsSmoothNormals() {
		GLTestContext.makeCurrent();
		MeshVA mesh = new MeshVA(true);
		// Each frame gets its own copy, so normals computed for frame 0 cannot leak into frame 1's
		// points.
		Triangle[] frame0 = corner(), frame1 = corner();
		mesh.addFaces(0, frame0);
		mesh.addFaces(1, frame1);
		mesh.finishModel();

		// Equal normals at the origin in both frames show that frame 1 was smoothed just as frame
		// 0 was.
		assertArrayEquals(frame0[0].getVertex1().getNormal(), frame1[0].getVertex1().getNormal(), 1e-5f);
	}
}
