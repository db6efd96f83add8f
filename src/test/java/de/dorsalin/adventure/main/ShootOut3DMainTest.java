package de.dorsalin.adventure.main;

import static org.junit.Assert.assertEquals;

import extra.BossManagerScenarios;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The game reads every file relative to its working directory, so its scenarios run in a JVM of
 * their own, started in a copy of the shipped data folder game/, plus a level 2 made of level 1
 * (needs a display, e.g. xvfb-run).
 */
public class ShootOut3DMainTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void gameScenariosPassInTheGameDataFolder() throws Exception {
		Path game = Paths.get("game");
		// Files.walk lists parents before children, so each folder is copied, as an empty one,
		// before its files; REPLACE_EXISTING covers the root, which the temporary folder already
		// made.
		for (Path from : Files.walk(game).toArray(Path[]::new)) {
			Files.copy(from, dir.getRoot().toPath().resolve(game.relativize(from).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		for (String type : new String[] { ".chp", ".room", ".bsh" }) {
			String level = new String(Files.readAllBytes(game.resolve("levels/level1" + type)), "ISO-8859-1");
			// Every "level1" in the chapter, room and script becomes "level2", so ids, hook names
			// and file paths point at the copies.
			Files.write(dir.getRoot().toPath().resolve("levels/level2" + type), level.replace("level1", "level2").getBytes("ISO-8859-1"));
		}

		File log = new File(dir.getRoot(), "run.log");
		// Same JVM and classpath; under Surefire java.class.path can hold only its booter jar, so
		// Surefire's own test class path is tried first.
		Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"org.junit.runner.JUnitCore", ShootOut3DMainScenarios.class.getName(),
				BossManagerScenarios.class.getName())
				.directory(dir.getRoot()).redirectErrorStream(true).redirectOutput(log).start();
		// A run longer than three minutes is killed, which leaves a non-zero exit value.
		if (!run.waitFor(3, TimeUnit.MINUTES)) {
			run.destroyForcibly().waitFor();
		}
		// The run's output becomes the failure message.
		assertEquals(new String(Files.readAllBytes(log.toPath())), 0, run.exitValue());
	}
}
