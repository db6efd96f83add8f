/*
 * Checks Path's file handling: points saved with save read back equal through new Path(file),
 * compared by their string form, repeated loads must not pile up open descriptors, and a file that
 * does not exist must give IllegalArgumentException.
 */
package de.dorsalin.engine.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.management.UnixOperatingSystemMXBean;

import java.io.File;
import java.lang.management.ManagementFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A route saved by the editor reads back whole with new Path(file). */
	@Test
	public void aSavedPathReadsBackWhole() {
		Path path = new Path();
		path.addPoint(1, 2);
		path.addPoint(3, 4);
		String file = new File(tmp.getRoot(), "npc.path").getPath();
		path.save(file);
		assertEquals(path.getPoints().toString(), new Path(file).getPoints().toString());
	}

	/** Each load reads the file twice; none of the streams may stay open. */
	@Test
	public void loadingAPathLeavesNoFileOpen() {
		Path path = new Path();
		path.addPoint(1, 2);
		String file = new File(tmp.getRoot(), "npc.path").getPath();
		path.save(file);
		// The cast works only where the JVM's bean is the com.sun Unix one; anywhere else it
		// throws ClassCastException.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 10; i++)
			new Path(file);
		// A leak of two streams per load would add 20 descriptors; the bound of under 10 leaves
		// room for files the JVM opens meanwhile.
		assertTrue(os.getOpenFileDescriptorCount() - open < 10);
	}

	@Test(expected = IllegalArgumentException.class)
	public void aMissingPathFileIsReported() {
		new Path(new File(tmp.getRoot(), "none.path").getPath());
	}
}
