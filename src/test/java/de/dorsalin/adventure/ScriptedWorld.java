package de.dorsalin.adventure;

import de.dorsalin.GLTestContext;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.io.ChapterReader;
import de.dorsalin.adventure.structure.Chapter;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.camera.CameraViewPort;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.modelloader.Animation;
import de.dorsalin.engine.geometry.modelloader.ms3d.ModelMS3DAscii;
import de.dorsalin.engine.input.InputManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test helper: chapter, room and script files written into a folder and read by ChapterReader as
 * the game reads a level, and a frame loop that updates chapter and scheduler the way
 * ShootOut3DMain does (needs a display).
 */
public final class ScriptedWorld {

	/** Milliseconds per frame of {@link #run}. */
	public static final int FRAME = 20;

	/** The list every room script binds as "log". */
	public static final List<String> LOG = new ArrayList<String>();

	/** A MilkShape triangle on one bone, three frames. */
	private static final String TRIANGLE = "Frames: 3\nMeshes: 1\n\"m\" 0 -1\n3\n0 0 0 0 0 0 0\n0 1 0 0 0 0 0\n"
			+ "0 0 1 1 0 0 0\n1\n0 0 1\n1\n0 0 1 2 0 0 0 1\nMaterials: 0\nBones: 1\n\"b\"\n\"\"\n"
			+ "0 0 0 0 0 0 0\n1\n1 0 0 0\n1\n1 0 0 0\n";

	private ScriptedWorld() {
	}

	/** Makes GL current, empties the log and puts camera, scheduler and state back to a fresh game. */
	public static void reset() {
		GLTestContext.makeCurrent();
		// The camera, scheduler and state manager are singletons, so whatever one test left in
		// them would otherwise reach the next.
		Camera.getInstance().init(new CameraPerspective(0, 10, 30, 0, 0, 0.1f, 500f), new CameraViewPort(0, 0, 640, 480));
		ActionScheduler.getInstance().clear();
		StateManager.getInstance().setState(State.NORMAL);
		LOG.clear();
	}

	public static String write(File dir, String name, String text) throws IOException {
		File file = new File(dir, name);
		// ISO-8859-1 writes one byte per char; characters outside it become '?'.
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		return file.getPath();
	}

	private static String place(float x, float z) {
		return "<position x=\"" + x + "\" y=\"0\" z=\"" + z + "\"/><rotation x=\"0\" y=\"0\" z=\"0\"/><scale x=\"1\" y=\"1\" z=\"1\"/>";
	}

	/**
	 * Writes the room file of a room with the given elements, camera perspectives 0 and 1 and a 16 x 16 ground whose
	 * 4 x 4 path grid is walkable except the cells with the given ids (ascending, row-major from x, z = -8), and its
	 * script, which binds {@link #LOG} and gets empty room hooks where it has none.
	 */
	public static void room(File dir, String id, String script, String elements, int... blocked) throws IOException {
		// Only hooks the script does not define already are added, checked as plain text, so the
		// room's enter and exit calls always find a method.
		for (String hook : new String[] { id + "OnEnter()", id + "OnExit()" }) {
			script += script.contains(hook) ? "" : hook + " {}\n";
		}
		// The script's first line binds the static LOG by class name, so the script and the test
		// append to the same list.
		String xml = "<room scriptid=\"" + id + "\" scriptfile=\"" + write(dir, id + ".bsh", "log = "
				+ ScriptedWorld.class.getName() + ".LOG;\n" + script) + "\"><camera>";
		for (int cam = 0; cam < 2; cam++) {
			// Camera 0 sits at (0, 10, 30); camera 1 sits at (30, 10, 0), turned -90 about y.
			xml += "<perspective id=\"" + cam + "\" fov=\"45\"><position x=\"" + 30 * cam + "\" y=\"10\" z=\"" + 30 * (1 - cam)
					+ "\"/><rotation x=\"0\" y=\"" + -90 * cam + "\"/><clipping near=\"0.1\" far=\"500\"/></perspective>";
		}
		xml += "</camera><props><ground type=\"plane\" id=\"g\" scriptid=\"" + id + "_ground\" size=\"16\" texrepeat=\"1\">"
				+ place(0, 0) + "<pathgrid nodesize=\"4\">";
		// Size 16 over node size 4 gives 4 x 4 = 16 nodes. binarySearch needs the blocked ids
		// ascending; with 2, 6 and 10 blocked, 13 nodes stay walkable.
		for (int node = 0; node < 16; node++) {
			xml += Arrays.binarySearch(blocked, node) < 0 ? "<walkable nodeid=\"" + node + "\"/>" : "";
		}
		write(dir, id + ".room", xml + "</pathgrid></ground></props>" + elements + "</room>");
	}

	/**
	 * A character or item element (by tag) of the triangle at (x, 0, z), with the animations "anim" (frames 1 to 3,
	 * 100 ms each) and "idle" (frame 1, the current one), named by its script id.
	 */
	public static String mesh(File dir, String tag, String id, float x, float z) throws IOException {
		// Every mesh writes the same model.txt with the same text, so later calls overwrite it
		// unchanged.
		return "<" + tag + " type=\"ms3dascii\" id=\"" + id + "\" scriptid=\"" + id + "\" volume=\"box\" shadow=\"false\"><name>"
				+ id + "</name><pickable>true</pickable><file>" + write(dir, "model.txt", TRIANGLE) + "</file>" + place(x, z)
				+ "<animation name=\"anim\" start=\"1\" end=\"3\" timeperframe=\"100\"/>"
				+ "<animation name=\"idle\" start=\"1\" end=\"1\" timeperframe=\"100\"/></" + tag + ">";
	}

	/** The triangle with its animations, for a player or an item added at run time, which no file holds. */
	public static ModelMS3DAscii model(File dir) throws IOException {
		ModelMS3DAscii model = new ModelMS3DAscii(BoundingVolume.BOX);
		model.load(write(dir, "model.txt", TRIANGLE), 1f);
		model.addAnimation(new Animation("idle", 1, 1, 100));
		model.addAnimation(new Animation("anim", 1, 3, 100));
		model.setAnimation("idle");
		// update(0) makes the idle frame current before the first game frame.
		model.update(0);
		return model;
	}

	/**
	 * Writes a chapter file of the written rooms, the first the start room, and the given elements, and reads it
	 * as the game reads a level.
	 */
	public static Chapter chapter(File dir, InputManager input, String elements, String... rooms) throws IOException {
		String xml = "<chapter><rooms>";
		for (String room : rooms) {
			// The room files must already have been written by room().
			xml += "<room file=\"" + new File(dir, room + ".room").getPath() + "\"/>";
		}
		return new ChapterReader().readChapter(write(dir, "test.chp", xml + "</rooms>" + elements + "</chapter>"), input);
	}

	/**
	 * Runs frames until the action queue is empty, at most maxMs.
	 * @return the time the queue took, in ms
	 */
	public static long run(Chapter chapter, long maxMs) {
		long time = 0;
		// Time counts in whole frames, so it can pass the queue's own time by up to one frame. At
		// maxMs it stops even with actions left, so the result is then at least maxMs.
		while (ActionScheduler.getInstance().getFirst() != null && time < maxMs) {
			frames(chapter, FRAME);
			time += FRAME;
		}
		return time;
	}

	/** Runs frames for the given time. */
	public static void frames(Chapter chapter, long ms) {
		// Time that is no multiple of FRAME is rounded up: 30 ms runs 2 frames, 40 ms. The chapter
		// updates before the scheduler, as in the game.
		for (long t = 0; t < ms; t += FRAME) {
			chapter.update(FRAME);
			ActionScheduler.getInstance().update(FRAME);
		}
	}
}
