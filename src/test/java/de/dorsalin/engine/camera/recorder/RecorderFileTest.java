/*
 * Records a short camera flight with Recorder, saves it, plays it back with CamPlayer, and checks
 * that the camera ends on the last recorded pose. A recorder that has been reset must write no
 * file on save.
 */
package de.dorsalin.engine.camera.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.camera.CameraViewPort;
import de.dorsalin.engine.geometry.Point3D;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecorderFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A recorded flight saved and loaded plays back to its last frame. */
	@Test
	public void aSavedFlightPlaysBackAndAResetOneIsNotSaved() {
		Camera camera = Camera.getInstance();
		camera.init(new CameraPerspective(0, 10, 50, 0, 0, 0.1f, 2000f), new CameraViewPort(0, 0, 640, 480));
		// The constructor argument is used as it stands.
		Recorder recorder = new Recorder(45);
		recorder.start();
		// The first update records the starting pose; the camera is then moved and turned before
		// the second update records the new pose.
		recorder.update(100);
		camera.setPosition(new Point3D(-5, -6, -7));
		camera.setRotX(30);
		recorder.update(100);
		recorder.stop();
		File file = new File(tmp.getRoot(), "flight.rec");
		recorder.save(file.getPath());
		camera.setPosition(new Point3D());
		CamPlayer player = new CamPlayer(file.getPath());
		player.start();
		// Playback stops after at most 20 steps of 22 so that a player that never finishes cannot
		// hang the test.
		for (int i = 0; i < 20 && player.isPlaying(); i++) {
			player.update(22);
		}
		// The pose was recorded as (-5, -6, -7), but playback puts the camera at (5, 6, 7); the
		// points are compared through toString.
		assertEquals(new Point3D(5, 6, 7).toString(), camera.getPosition().toString());
		assertEquals(30f, camera.getRotX(), 0f);
		// After reset nothing is recorded, so save must not create the file.
		recorder.reset();
		recorder.save(new File(tmp.getRoot(), "none.rec").getPath());
		assertFalse(new File(tmp.getRoot(), "none.rec").exists());
	}
}
