package de.dorsalin.engine.path;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Job 61: a route saved by the editor reads back whole with new Path(file) (job 26). */
	@Test
	public void aSavedPathReadsBackWhole() {
		Path path = new Path();
		path.addPoint(1, 2);
		path.addPoint(3, 4);
		String file = new File(tmp.getRoot(), "npc.path").getPath();
		path.save(file);
		assertEquals(path.getPoints().toString(), new Path(file).getPoints().toString());
	}
}
