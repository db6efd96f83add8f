/*
 * Builds a 2 x 4 x 6 box and checks that each face's normal points away from the origin, which is
 * the winding that back-face culling keeps.
 */
package de.dorsalin.engine.geometry;

import static org.junit.Assert.assertTrue;

import de.dorsalin.GLTestContext;

import org.junit.Test;

public class MeshFactoryTest {

	/** Back-face culling keeps a face only if it winds counter-clockwise seen from outside. */
	@Test
	public void everyFaceOfABoxPointsOutward() {
		GLTestContext.makeCurrent();
		for (Triangle face : MeshFactory.createBox(2, 4, 6, 1, false).getFaces()) {
			Point3D a = face.getVertex1(), b = face.getVertex2(), c = face.getVertex3();
			float[] n = a.getNormal();
			// The dot product of the normal with the sum of the three vertices, three times the
			// face's centre, is positive only when the normal points away from the origin.
			float outward = n[0] * (a.x + b.x + c.x) + n[1] * (a.y + b.y + c.y) + n[2] * (a.z + b.z + c.z);
			assertTrue("face at x " + a.x + "," + b.x + "," + c.x + " points inward", outward > 0);
		}
	}
}
