package de.dorsalin.engine.geometry.modelloader.ms3d;

import static org.junit.Assert.assertEquals;

import de.dorsalin.GLTestContext;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;
import de.dorsalin.engine.geometry.modelloader.Animation;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelMS3DAsciiTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Two meshes, one triangle each: "a" hangs on bone "b" (bind pose at x = 1), "c" on no bone.
	 * Frame 1 is the bind pose; in frame 2 the bone is turned 90 degrees about z and moved up 5.
	 */
	private static final String FILE = String.join("\n",
			"// MilkShape 3D ASCII", "", "Frames: 2", "Frame: 1", "",
			"Meshes: 2",
			"\"a\" 0 -1", "3",
			"0 1.0 0.0 0.0 0.0 0.0 0", "0 3.0 0.0 0.0 1.0 0.0 0", "0 1.0 2.0 0.0 0.0 1.0 0",
			"1", "1.0 0.0 0.0", "1", "0 0 1 2 0 0 0 1",
			"\"c\" 0 -1", "3",
			"0 0.0 0.0 4.0 0.0 0.0 -1", "0 1.0 0.0 4.0 0.0 0.0 -1", "0 0.0 1.0 4.0 0.0 0.0 -1",
			"1", "0.0 0.0 1.0", "1", "0 0 1 2 0 0 0 1",
			"", "Materials: 0", "",
			"Bones: 1", "\"b\"", "\"\"", "8 1.0 0.0 0.0 0.0 0.0 0.0",
			"2", "1.0 0.0 0.0 0.0", "2.0 0.0 5.0 0.0",
			"2", "1.0 0.0 0.0 0.0", "2.0 0.0 0.0 1.5707964",
			"GroupComments: 0", "MaterialComments: 0", "BoneComments: 0", "ModelComment: 0", "");

	private static void assertPoint(float x, float y, float z, Point3D p) {
		assertEquals(x, p.x, 1e-4f);
		assertEquals(y, p.y, 1e-4f);
		assertEquals(z, p.z, 1e-4f);
	}

	@Test
	public void bakesOneFaceSetPerFrameAndMovesBoundVerticesOnly() throws Exception {
		GLTestContext.makeCurrent();
		File file = tmp.newFile("model.txt");
		Files.write(file.toPath(), FILE.getBytes("ISO-8859-1"));

		ModelMS3DAscii model = new ModelMS3DAscii(BoundingVolume.BOX);
		// Scale 2 doubles every coordinate: vertex (1, 0, 0) of "a" becomes (2, 0, 0).
		model.load(file.getPath(), 2f);
		assertEquals(2, model.getTotalFrameCount());

		// played the way rooms do it: an animation over frames 1..2
		model.addAnimation(new Animation("move", 1, 2, 100));
		model.setAnimation("move");
		// update(0) stays on frame 1, the bind pose, so the faces are the file's vertices doubled.
		model.update(0);
		List<Triangle> frame1 = model.getFaces();
		// One triangle from each mesh.
		assertEquals(2, frame1.size());
		assertPoint(2, 0, 0, frame1.get(0).getVertex1());
		assertPoint(6, 0, 0, frame1.get(0).getVertex2());
		assertPoint(2, 4, 0, frame1.get(0).getVertex3());
		// The second face belongs to mesh "c": its (1, 0, 4) doubled.
		assertPoint(2, 0, 8, frame1.get(1).getVertex2());

		// One frame's 100 ms moves the animation on to frame 2.
		model.update(100);
		List<Triangle> frame2 = model.getFaces();
		// (x, y) about the bone at (1, 0): turned by 90 degrees, then up 5, all scaled by 2
		assertPoint(2, 10, 0, frame2.get(0).getVertex1());
		// (3, 0) is (2, 0) from the bone; turned, that is (0, 2), giving (1, 2); up 5 gives (1,
		// 7), and doubled (2, 14).
		assertPoint(2, 14, 0, frame2.get(0).getVertex2());
		// (1, 2) is (0, 2) from the bone; turned, that is (-2, 0), giving (-1, 0); up 5 and
		// doubled, it is (-2, 10).
		assertPoint(-2, 10, 0, frame2.get(0).getVertex3());
		// Mesh "c" has bone -1 and stays where frame 1 had it.
		assertPoint(2, 0, 8, frame2.get(1).getVertex2());
		// the file's normal (1, 0, 0) turns with the bone
		assertEquals(1f, frame1.get(0).getVertex1().getNormal()[0], 1e-4f);
		assertEquals(1f, frame2.get(0).getVertex1().getNormal()[1], 1e-4f);
	}
}
