/*
 * Tests the script actions by queuing them on the shared ActionScheduler and driving chapter and
 * scheduler with ScriptedWorld's 20 ms frames, then checking positions, game state, animations,
 * inventory and the script log. Before each test, setUp resets the singletons (camera, scheduler,
 * state, log) through ScriptedWorld.reset and builds a hall room holding a guard, with the hero
 * added as player. Time in most tests is simulated: run and frames advance 20 ms per step and
 * return or spend multiples of 20. The MP3 test is the exception and waits in real time.
 */
package de.dorsalin.adventure.actions.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.dorsalin.adventure.ScriptedWorld;
import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.actions.custom.concurrent.ConcurrentWalk;
import de.dorsalin.adventure.actions.custom.concurrent.ConcurrentWalkLoop;
import de.dorsalin.adventure.conversation.Sentence;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.entity.character.PlayableCharacter;
import de.dorsalin.adventure.entity.item.Item;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.inventory.AbstractInventory;
import de.dorsalin.adventure.structure.Chapter;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.camera.recorder.Recorder;
import de.dorsalin.engine.effect.sound.Mp3SoundTest;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.MeshDL;
import de.dorsalin.engine.geometry.MeshVA;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.path.Path;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.NullAudioDevice;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The script actions, queued on the ActionScheduler and driven frame by frame as the game drives
 * them (needs a display, e.g. xvfb-run).
 */
public class ActionsTest {

	/**
	 * Each test gets a fresh folder for its room, script, model, image, sound and path files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The same list the hall script binds as "log"; mark(s) in that script appends to it, and
	 * reset empties it before each test.
	 */
	private final List<String> log = ScriptedWorld.LOG;
	/**
	 * A singleton shared by every test, so setUp's reset must clear what an earlier test left
	 * queued.
	 */
	private final ActionScheduler scheduler = ActionScheduler.getInstance();
	/**
	 * An empty anonymous inventory; hero and the box player put picked-up items here.
	 */
	private AbstractInventory inventory = new AbstractInventory() {
	};
	private Chapter chapter;
	private Room hall;
	private NonPlayerCharacter guard;
	private PlayableCharacter hero;

	/** A hall (its path grid blocked at x 0..4, z -8..4), a guard at (-2, 2), the hero at (-6, -6). */
	@Before
	public void setUp() throws Exception {
		ScriptedWorld.reset();
		File dir = tmp.getRoot();
		// Blocked cells 2, 6 and 10 form column 2 of rows 0 to 2, e.g. cell 6 is row 1, column 2,
		// i.e. x 0..4, z -4..0. The imports let the later runCode name Path and
		// ConcurrentWalkLoop.
		ScriptedWorld.room(dir, "hall", "import de.dorsalin.engine.path.*;\nimport de.dorsalin.adventure.actions.custom.concurrent.*;\n"
				+ "mark(s) { log.add(s); }\n", "<characters>"
				+ ScriptedWorld.mesh(dir, "character", "guard", -2, 2) + "</characters>", 2, 6, 10);
		// No input manager and no extra chapter elements; hall is the only room and so the active
		// one.
		chapter = ScriptedWorld.chapter(dir, null, "", "hall");
		hall = chapter.getActiveRoom();
		guard = hall.getCharacter("guard");
		// The hero is not in the room file, so it is built from the model and placed by hand.
		hero = new PlayableCharacter(ScriptedWorld.model(dir), inventory);
		hero.setScriptId("hero");
		hero.getMesh().setPosition(-6, 0, -6);
		hall.setPlayer(hero);
		hall.update(0);
	}

	/**
	 * Caps a run at 20 s of simulated time so a stuck action fails an assertion instead of looping
	 * forever.
	 */
	private long run() {
		return ScriptedWorld.run(chapter, 20000);
	}

	private State state() {
		return StateManager.getInstance().getState();
	}

	/**
	 * The 0.05 tolerance absorbs the float error of stepping moves frame by frame.
	 */
	private static void assertAt(float x, float y, float z, AbstractMesh mesh) {
		assertEquals(x, mesh.getPosX(), 0.05f);
		assertEquals(y, mesh.getPosY(), 0.05f);
		assertEquals(z, mesh.getPosZ(), 0.05f);
	}

	/**
	 * The cast holds only for meshes loaded from the triangle model; the MeshDL player is never
	 * passed here.
	 */
	private String animation(AbstractMesh mesh) {
		return ((MeshVA) mesh).getCurrentAnimation().getName();
	}

	@Test
	public void utilityActionsRunInQueueOrder() {
		// Delay 100 forces the run to at least 100 ms; the two marks must appear in queue order.
		scheduler.add(new Delay(100));
		scheduler.add(new RunCode("mark(\"code\");", chapter.getScriptInterpreter()));
		scheduler.add(new CallScriptedMethod(chapter.getScriptInterpreter(), "mark(\"method\")"));
		scheduler.add(new SetToCamera(1));
		scheduler.add(new SetToGameState(State.LEVEL_COMPLETE));
		assertTrue(run() >= 100);
		assertEquals(Arrays.asList("code", "method"), log);
		assertEquals(1, Camera.getInstance().getCurrentCamPerspectiveId());
		assertEquals(State.LEVEL_COMPLETE, state());
	}

	@Test
	public void moveActionsMoveBySpeedTimesDurationAndBlockInputMeanwhile() {
		AbstractMesh mesh = guard.getMesh();
		// Speed 0.002 per ms over 1000 ms moves 2 units; after 100 ms the move is still running,
		// so input is blocked.
		scheduler.add(new MoveUp(guard, 0.002f, 1000));
		ScriptedWorld.frames(chapter, 100);
		assertEquals(State.NO_INPUT, state());
		AbstractAction[] moves = { null, new MoveDown(guard, 0.002f, 1000), new MoveLeft(guard, 0.002f, 1000),
				new MoveRight(guard, 0.002f, 1000), new MoveForward(guard, 0.002f, 1000),
				new MoveBackward(guard, 0.002f, 1000) };
		// from (-2, 0, 2): up 2, down 2, left 2, right 2, forward (-z) 2, backward 2
		float[][] ends = { { -2, 2, 2 }, { -2, 0, 2 }, { -4, 0, 2 }, { -2, 0, 2 }, { -2, 0, 0 }, { -2, 0, 2 } };
		// Slot 0 is null because MoveUp is already queued: the first pass only finishes it. Each
		// later move starts from the previous end, e.g. forward takes (-2, 0, 2) to (-2, 0, 0).
		// The extra 20 ms frame lets the state return to NORMAL before it is checked.
		for (int i = 0; i < moves.length; i++) {
			if (moves[i] != null) {
				scheduler.add(moves[i]);
			}
			run();
			ScriptedWorld.frames(chapter, 20);
			assertAt(ends[i][0], ends[i][1], ends[i][2], mesh);
			assertEquals(State.NORMAL, state());
		}
	}

	@Test
	public void playAnimationPlaysOnceSetAnimationKeepsALoopRunning() {
		scheduler.add(new PlayAnimation(guard, "anim"));
		ScriptedWorld.frames(chapter, 20);
		assertEquals("anim", animation(guard.getMesh()));
		assertEquals(State.NO_INPUT, state());
		// One frame has already passed, so run must still cover at least 180 ms before the
		// one-shot animation falls back to idle.
		assertTrue(run() >= 180);
		assertEquals("idle", animation(guard.getMesh()));
		assertEquals(State.NORMAL, state());

		// With the loop flag set the animation stays "anim" after the queue empties, and 100 ms
		// later the current frame is 1.
		scheduler.add(new SetAnimation(guard, "anim", true));
		run();
		ScriptedWorld.frames(chapter, 100);
		assertEquals("anim", animation(guard.getMesh()));
		assertEquals(1, ((MeshVA) guard.getMesh()).getCurrentAnimation().getCurrentFrame());
	}

	@Test
	public void pickUpWithOrWithoutAnimationPutsItemsIntoTheInventory() throws Exception {
		Item key = new Item(ScriptedWorld.model(tmp.getRoot()));
		Item coin = new Item(ScriptedWorld.model(tmp.getRoot()));
		hall.addItem(key);
		hall.addItem(coin);
		// The key is picked up with the animation, so the run takes at least 180 ms; the coin
		// without one.
		scheduler.add(new PickUp(hero, key, "anim"));
		scheduler.add(new PickUp(hero, coin));
		assertTrue(run() >= 180);
		assertTrue(inventory.contains(key) && inventory.contains(coin));
		// The items leave the room's list only on a frame after the queue empties.
		ScriptedWorld.frames(chapter, 20);
		assertTrue(hall.getItems().isEmpty());
		assertEquals("idle", animation(hero.getMesh()));

		// a player whose mesh is no MeshVA picks up without the animation
		PlayableCharacter box = new PlayableCharacter(new MeshDL(false), inventory);
		// A player whose mesh is a MeshDL; the action must still put the ring into the inventory.
		box.setRoom(hall);
		Item ring = new Item(ScriptedWorld.model(tmp.getRoot()));
		hall.addItem(ring);
		scheduler.add(new PickUp(box, ring, "anim"));
		run();
		assertTrue(inventory.contains(ring));

		inventory.setSelectedInventoryItem(coin);
		// Selecting the coin makes the hero use it; DeselectInventoryItem must clear the selection
		// again.
		assertTrue(hero.uses(coin));
		scheduler.add(new DeselectInventoryItem(inventory));
		run();
		assertNull(inventory.getSelectedInventoryItem());
	}

	@Test
	public void fadesScreensAndSilentSayHoldTheirStateForTheirTime() throws Exception {
		File png = tmp.newFile("screen.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		AbstractAction[] actions = { new FadeIn(0, 0, 0, 200), new FadeOut(0, 0, 0, 100, 100),
				new ShowScreen(png.getPath(), 200), new Say(new Sentence(guard, "Hi!")) };
		State[] states = { State.NO_INPUT, State.NO_INPUT, State.SHOW_SCREEN, State.TALK };
		for (int i = 0; i < actions.length; i++) {
			scheduler.add(actions[i]);
			// One frame starts the action so its own state can be checked: NO_INPUT for fades,
			// SHOW_SCREEN, TALK for a soundless Say.
			ScriptedWorld.frames(chapter, 20);
			assertEquals(states[i], state());
			// Adds the first frame back, so the whole action time must lie between 200 and 340 ms;
			// FadeOut's 100 + 100 also sums to 200.
			long time = run() + 20;
			assertTrue(time + " ms", time >= 200 && time <= 340);
			assertEquals(State.NORMAL, state());
		}
		scheduler.add(new FadeEntityToTransparent(guard, 0.25f, 200));
		run();
		assertEquals(0.25f, guard.getMesh().getMaterial().getDiffuse().alpha, 0);
	}

	@Test
	public void actionsDroppedBeforeTheirFirstUpdateKeepTheStateAndTheirEntity() throws Exception {
		File png = tmp.newFile("screen.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		// A state other than NORMAL shows whether a dropped action wrongly resets it.
		StateManager.getInstance().setState(State.CINEMATIC);
		AbstractAction[] actions = { new FadeIn(0, 0, 0, 200), new FadeOut(0, 0, 0, 100, 100),
				new FadeEntityToTransparent(guard, 0.25f, 200), new ShowScreen(png.getPath(), 200),
				new MoveUp(guard, 0.002f, 1000), new PlayAnimation(guard, "anim"), new SetAnimation(guard, "anim", true),
				new Say(new Sentence(guard, "Hi!")), new Walk(hero, 6, -6, 0.01f) };
		for (AbstractAction action : actions) {
			scheduler.add(action);
		}
		// None of the actions has had an update, so clearing them must leave the state CINEMATIC
		// and the hero enabled.
		scheduler.clear();
		assertEquals(State.CINEMATIC, state());
		assertTrue(hero.isEnabled());
		// concurrent walks removed before they ever ran
		Path route = new Path();
		route.addPoint(6, 6);
		// Removing concurrent walks that never ran, then updating once, must leave the guard
		// enabled.
		scheduler.removeConcurrentAction(new ConcurrentWalk(guard, 6, 6, 0.01f));
		scheduler.removeConcurrentAction(new ConcurrentWalkLoop(guard, route, 0.01f));
		scheduler.update(ScriptedWorld.FRAME);
		assertTrue(guard.isEnabled());
	}

	@Test
	public void soundedSayAndBlockingPlayMP3LastAsLongAsTheirSound() throws Exception {
		// a machine without a sound card has no audio line: a device that only waits stands in
		FactoryRegistry.systemRegistry().addFactory(new AudioDeviceFactory() {
			public AudioDevice createAudioDevice() {
				return new NullAudioDevice() {
					protected void writeImpl(short[] samples, int offs, int len) {
						try {
							Thread.sleep(len * 1000L / (getDecoder().getOutputFrequency() * getDecoder().getOutputChannels()));
						} catch (InterruptedException e) {
						}
					}
				};
			}
		});
		// 0.3 s of a tone, 8 kHz mono, 8 kbit/s
		File mp3 = tmp.newFile("beep.mp3");
		Files.write(mp3.toPath(), Base64.getDecoder().decode(Mp3SoundTest.MP3));

		String text = "A sentence that would last six seconds without its sound file";
		AbstractAction[] actions = { new Say(new Sentence(guard, text, mp3.getPath())),
				new PlayMP3(mp3.getPath(), false, false), new PlayMP3(mp3.getPath(), false, true) };
		for (int i = 0; i < actions.length; i++) {
			scheduler.add(actions[i]);
			long start = System.currentTimeMillis();
			// Real time here: frames plus a 20 ms sleep, for at most 5 s per action.
			while (scheduler.getFirst() != null && System.currentTimeMillis() - start < 5000) {
				ScriptedWorld.frames(chapter, 20);
				Thread.sleep(20);
			}
			long time = System.currentTimeMillis() - start;
			// The Say with sound and the first PlayMP3 must last about as long as the sound, not
			// the six seconds the text would give; the PlayMP3 built with true as last argument
			// must leave the queue within 250 ms.
			assertTrue(i + ": " + time + " ms", i < 2 ? time >= 250 && time < 3000 : time < 250);
		}
	}

	@Test
	public void cameraFlightPlaysItsRecordingAndASkipRestoresTheCamera() throws Exception {
		// recorded as the editor's Recorder does: the camera flies up from y 10 to 40 in one second
		Camera camera = Camera.getInstance();
		// Records on perspective -1 so perspective 0 of the room stays untouched.
		camera.addCameraPerspective(new CameraPerspective(0, 10, 30, 0, 0, 0.1f, 500f), -1);
		camera.setToCameraPerspective(-1);
		Recorder recorder = new Recorder(45);
		recorder.start();
		// 50 updates of 20 ms give a one-second recording; y goes from -10 to -39.4 in steps of
		// 0.6.
		for (int i = 0; i < 50; i++) {
			camera.setPosition(new Point3D(0, -10 - i * 0.6f, -30));
			recorder.update(20);
		}
		String rec = new File(tmp.getRoot(), "flight.rec").getPath();
		recorder.save(rec);
		camera.setToCameraPerspective(0);

		scheduler.add(new PlayCameraFlight(rec));
		ScriptedWorld.frames(chapter, 500);
		assertEquals(State.CINEMATIC, state());
		// While a flight plays the camera is on perspective -100; at 500 ms, half of the second, y
		// is 25 within 2.
		assertEquals(-100, camera.getCurrentCamPerspectiveId());
		assertEquals(25, camera.getPosition().y, 2);
		// The 500 ms already run are added back, so the whole flight lasts 1000 to 1200 ms.
		long time = run() + 500;
		assertTrue(time + " ms", time >= 1000 && time <= 1200);
		assertEquals(0, camera.getCurrentCamPerspectiveId());
		assertEquals(State.NORMAL, state());

		// a left click in CINEMATIC makes the game drop the current action
		scheduler.add(new PlayCameraFlight(rec));
		ScriptedWorld.frames(chapter, 100);
		// Dropping the running flight must restore perspective 0 and NORMAL at once.
		scheduler.removeFirst();
		assertEquals(0, camera.getCurrentCamPerspectiveId());
		assertEquals(State.NORMAL, state());
		// one dropped before its first update leaves camera and state alone
		scheduler.add(new PlayCameraFlight(rec));
		scheduler.clear();
		assertEquals(0, camera.getCurrentCamPerspectiveId());
		assertEquals(State.NORMAL, state());
	}

	@Test
	public void walksGoAroundBlockedCellsAndAlongPaths() throws Exception {
		// The concurrent walk runs beside the queue, so only the hero's Walk keeps getFirst
		// non-null.
		scheduler.add(new ConcurrentWalk(guard, 6, 6, 0.01f), chapter.getScriptInterpreter());
		scheduler.add(new Walk(hero, 6, -6, 0.01f, "anim"));
		ScriptedWorld.frames(chapter, 200);
		assertFalse(hero.isEnabled());
		assertEquals("anim", animation(hero.getMesh()));
		// The straight line from (-6, -6) to (6, -6) crosses the blocked column x 0..4, z -8..4,
		// so a detour must reach z above 4.
		float maxZ = -6;
		while (scheduler.getFirst() != null) {
			ScriptedWorld.frames(chapter, 20);
			maxZ = Math.max(maxZ, hero.getMesh().getPosZ());
		}
		// One more frame lets the walk's end restore idle and enable the hero.
		ScriptedWorld.frames(chapter, 20);
		assertAt(6, 0, -6, hero.getMesh());
		assertTrue("went round the blocked cells: " + maxZ, maxZ > 4);
		assertTrue(hero.isEnabled());
		assertEquals("idle", animation(hero.getMesh()));
		// the concurrent walk went on beside the queue
		assertAt(6, 0, 6, guard.getMesh());

		// patrols start again at their first point after their last: the hero's loaded from a .path
		// file, the guard's built in a script
		LinkedList<Point3D> points = new LinkedList<Point3D>(Arrays.asList(new Point3D(6, 0, -6), new Point3D(6, 0, -2)));
		File file = tmp.newFile("patrol.path");
		// A .path file is a serialized list of Point3D, written here with plain Java
		// serialization.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeObject(points);
		out.close();
		scheduler.add(new ConcurrentWalkLoop(hero, new Path(file.getPath()), 0.01f), chapter.getScriptInterpreter());
		// The script names guard, scheduler and hall as the interpreter binds them.
		chapter.getScriptInterpreter().runCode("route = new Path(); route.addPoint(6, 6); route.addPoint(6, 2);"
				+ " scheduler.add(new ConcurrentWalkLoop(guard, route, 0.01f), hall.getScriptInterpreter());");
		assertPatrols(hero.getMesh(), -6, -2);
		assertPatrols(guard.getMesh(), 6, 2);
	}

	/** Runs 3 s of frames, in which a patrol from z0 to z1 must reach z1, then z0 again. */
	private void assertPatrols(AbstractMesh mesh, float z0, float z1) {
		// 150 frames of 20 ms make 3 s; a 4-unit leg at 0.01 per ms takes about 400 ms.
		boolean atEnd = false;
		boolean backAtStart = false;
		for (int i = 0; i < 150; i++) {
			ScriptedWorld.frames(chapter, 20);
			atEnd |= Math.abs(mesh.getPosZ() - z1) < 0.1f;
			// The way back only counts after the end was reached, so starting at z0 does not pass
			// by itself.
			backAtStart |= atEnd && Math.abs(mesh.getPosZ() - z0) < 0.1f;
		}
		assertTrue(atEnd && backAtStart);
	}
}
