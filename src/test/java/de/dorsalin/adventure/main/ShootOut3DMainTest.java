package de.dorsalin.adventure.main;

import static org.junit.Assert.assertEquals;

import extra.BossManagerScenarios;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The game reads every file relative to its working directory, so its scenarios run in a JVM of
 * their own, started in a data folder written here: two levels, each a room with a light, whose
 * boss is straight ahead of the default camera, plus the images and the bomb model the game
 * loads by fixed paths (needs a display, e.g. xvfb-run).
 */
public class ShootOut3DMainTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private void write(String name, String text) throws Exception {
		File file = new File(dir.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
	}

	@Test
	public void gameScenariosPassInTheGameDataFolder() throws Exception {
		// a MilkShape box from -4 to 4, its front and back faces drawn
		StringBuilder box = new StringBuilder("Frames: 1\nMeshes: 1\n\"box\" 0 -1\n8\n");
		for (int i = 0; i < 8; i++) {
			box.append("0 " + ((i & 1) * 8 - 4) + " " + ((i >> 1 & 1) * 8 - 4) + " " + ((i >> 2) * 8 - 4) + " 0 0 -1\n");
		}
		write("models/ms3d/borg_rocket/borg_rocket.txt", box + "1\n0 0 1\n4\n0 4 5 7 0 0 0 1\n0 4 7 6 0 0 0 1\n0 0 2 3 0 0 0 1\n0 0 3 1 0 0 0 1\n"
				+ "Materials: 0\nBones: 0\n");
		for (String png : new String[] { "crosshair", "explosion1", "explosion2", "explosion4", "explosion5",
				"models/ms3d/borg_rocket/borg_tex" }) {
			ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", new File(dir.getRoot(), png + ".png"));
		}
		for (String id : new String[] { "level1", "level2" }) {
			write("levels/" + id + ".chp", "<chapter><rooms><room file=\"./levels/" + id + ".room\"/></rooms></chapter>");
			write("levels/" + id + ".bsh", id + "OnEnter() {}");
			write("levels/" + id + ".room", "<room scriptid=\"" + id + "\" scriptfile=\"./levels/" + id + ".bsh\">"
					+ "<lights shadowref=\"0\"><positional nr=\"0\"><position x=\"0\" y=\"40\" z=\"40\"/>"
					+ "<ambient r=\"0.3\" g=\"0.3\" b=\"0.3\" a=\"1\"/><diffuse r=\"1\" g=\"1\" b=\"1\" a=\"1\"/>"
					+ "</positional></lights><characters><character type=\"ms3dascii\" id=\"boss\" scriptid=\"" + id
					+ "_boss\" volume=\"box\" shadow=\"false\"><name>cube</name>"
					+ "<file>./models/ms3d/borg_rocket/borg_rocket.txt</file><position x=\"0\" y=\"6\" z=\"-10\"/>"
					+ "<rotation x=\"0\" y=\"0\" z=\"0\"/><scale x=\"1\" y=\"1\" z=\"1\"/></character></characters></room>");
		}

		File log = new File(dir.getRoot(), "run.log");
		Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"org.junit.runner.JUnitCore", ShootOut3DMainScenarios.class.getName(),
				BossManagerScenarios.class.getName())
				.directory(dir.getRoot()).redirectErrorStream(true).redirectOutput(log).start();
		if (!run.waitFor(3, TimeUnit.MINUTES)) {
			run.destroyForcibly().waitFor();
		}
		assertEquals(new String(Files.readAllBytes(log.toPath())), 0, run.exitValue());
	}
}
