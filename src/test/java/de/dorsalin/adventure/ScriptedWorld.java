package de.dorsalin.adventure;

import de.dorsalin.GLTestContext;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.entity.prop.Prop;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.Chapter;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.camera.CameraViewPort;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.GroundPlane;
import de.dorsalin.engine.geometry.modelloader.Animation;
import de.dorsalin.engine.geometry.modelloader.ms3d.ModelMS3DAscii;
import de.dorsalin.engine.input.InputManager;
import de.dorsalin.engine.path.GridNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * Test helper: rooms, models and chapters built the way ChapterReader builds them, and a frame
 * loop that updates chapter and scheduler the way ShootOut3DMain does (needs a display).
 */
public final class ScriptedWorld {

	/** Milliseconds per frame of {@link #run}. */
	public static final int FRAME = 20;

	private ScriptedWorld() {
	}

	/** Makes GL current and puts the camera, scheduler and state singletons back to a fresh game. */
	public static void reset() {
		GLTestContext.makeCurrent();
		Camera.getInstance().init(new CameraPerspective(0, 10, 30, 0, 0, 0.1f, 500f), new CameraViewPort(0, 0, 640, 480));
		ActionScheduler.getInstance().clear();
		StateManager.getInstance().setState(State.NORMAL);
	}

	public static String write(File dir, String name, String text) throws IOException {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		return file.getPath();
	}

	/**
	 * A room with the given script (plus empty room hooks where it has none), camera perspectives 0 and 1 and a 16 x 16 ground whose 4 x 4
	 * path grid is walkable except the cells with the given ids (row-major from x, z = -8).
	 */
	public static Room room(File dir, String id, String script, int... blocked) throws IOException {
		Room room = new Room((InputManager) null);
		room.setScriptId(id);
		for (String hook : new String[] { id + "OnEnter()", id + "OnExit()" }) {
			script += script.contains(hook) ? "" : hook + " {}\n";
		}
		room.setScriptFile(write(dir, id + ".bsh", script));
		room.addCameraPerspective(new CameraPerspective(0, 10, 30, 0, 0, 0.1f, 500f), 0);
		room.addCameraPerspective(new CameraPerspective(30, 10, 0, 0, 90, 0.1f, 500f), 1);
		GroundPlane ground = new GroundPlane(16, 1f);
		ground.initSearchGrid(4);
		for (GridNode node : ground.getSearchGrid().getGridNodesList()) {
			node.setWalkable(true);
		}
		for (int b : blocked) {
			ground.getSearchGrid().getGridNode(b).setWalkable(false);
		}
		Prop prop = new Prop(ground);
		prop.setScriptId(id + "_ground");
		room.addProp(prop);
		return room;
	}

	/**
	 * A MilkShape triangle on one bone, three frames, with the animations "idle" (frame 1, the
	 * current one) and "anim" (frames 1 to 3, 100 ms each).
	 */
	public static ModelMS3DAscii model(File dir) throws IOException {
		ModelMS3DAscii model = new ModelMS3DAscii(BoundingVolume.BOX);
		model.load(write(dir, "model.txt", "Frames: 3\nMeshes: 1\n\"m\" 0 -1\n3\n0 0 0 0 0 0 0\n0 1 0 0 0 0 0\n"
				+ "0 0 1 1 0 0 0\n1\n0 0 1\n1\n0 0 1 2 0 0 0 1\nMaterials: 0\nBones: 1\n\"b\"\n\"\"\n"
				+ "0 0 0 0 0 0 0\n1\n1 0 0 0\n1\n1 0 0 0\n"), 1f);
		model.addAnimation(new Animation("idle", 1, 1, 100));
		model.addAnimation(new Animation("anim", 1, 3, 100));
		model.setAnimation("idle");
		model.update(0);
		return model;
	}

	/** A chapter of the rooms, started in the first one (see {@link #start}). */
	public static Chapter chapter(List<String> log, Room... rooms) {
		Chapter chapter = new Chapter();
		for (Room room : rooms) {
			chapter.addRoom(room);
		}
		start(chapter, log, rooms[0].getScriptId());
		return chapter;
	}

	/**
	 * Merges what was added to the rooms, starts scripting with the list bound as "log" (for the
	 * hooks; the scripts' top level runs before), then enters the start room, as ChapterReader does.
	 */
	public static void start(Chapter chapter, List<String> log, String startRoom) {
		for (Room room : chapter.getRooms()) {
			room.update(0);
		}
		chapter.initScripting();
		chapter.getScriptInterpreter().bindVariable("log", log);
		chapter.setActiveRoom(startRoom);
	}

	/**
	 * Runs frames until the action queue is empty, at most maxMs.
	 * @return the time the queue took, in ms
	 */
	public static long run(Chapter chapter, long maxMs) {
		long time = 0;
		while (ActionScheduler.getInstance().getFirst() != null && time < maxMs) {
			frames(chapter, FRAME);
			time += FRAME;
		}
		return time;
	}

	/** Runs frames for the given time. */
	public static void frames(Chapter chapter, long ms) {
		for (long t = 0; t < ms; t += FRAME) {
			chapter.update(FRAME);
			ActionScheduler.getInstance().update(FRAME);
		}
	}
}
