/*
 * Builds rooms and a chapter through ScriptedWorld in a temporary folder and checks what the
 * chapter's script interpreter does with them. Each test resets ScriptedWorld first and reads its
 * shared LOG, which the room scripts fill through the bound name log. The first test checks which
 * objects scripts can reach by id and when room enter and exit hooks run. The second moves a
 * character through two triggers, and the third runs an EnterRoom action and checks where the
 * player ends up.
 */
package de.dorsalin.adventure.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.dorsalin.adventure.ScriptedWorld;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.actions.custom.EnterRoom;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.entity.character.PlayableCharacter;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.engine.camera.Camera;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.media.opengl.glu.GLU;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Room scripts of a chapter read from its files: their bindings, the room hooks, trigger hooks and
 * EnterRoom (needs a display, e.g. xvfb-run).
 */
public class ChapterScriptingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final List<String> log = ScriptedWorld.LOG;

	/**
	 * Script of the yard room: its hooks only log their names, so the log shows the order in which
	 * the chapter calls them.
	 */
	private static final String YARD = "yardOnEnter() { log.add(\"yardOnEnter\"); }\n"
			+ "yardOnExit() { log.add(\"yardOnExit\"); }\n";

	/**
	 * Builds the XML of an enabled trigger at (x, z); dimension is pasted in as raw attributes,
	 * e.g. radius="1" for a circle or width and length for a rect.
	 */
	private static String trigger(String id, String type, float x, float z, String dimension) {
		return "<trigger scriptid=\"" + id + "\" type=\"" + type + "\" enabled=\"true\"><position x=\"" + x + "\" z=\"" + z
				+ "\"/><dimension " + dimension + "/></trigger>";
	}

	/** A hero, the player: no room file holds one. */
	private PlayableCharacter hero(Room room) throws Exception {
		PlayableCharacter hero = new PlayableCharacter(ScriptedWorld.model(tmp.getRoot()), null);
		hero.setScriptId("hero");
		room.setPlayer(hero);
		return hero;
	}

	@Test
	public void scriptsReachRoomObjectsByIdAndRoomHooksRunOnEnterAndExit() throws Exception {
		ScriptedWorld.reset();
		File dir = tmp.getRoot();
		// The enter hook logs one line naming a bound object of each kind (camera, scheduler,
		// other room, light, trigger, ground, hotspot, item, character, player, conversation), so
		// a single string shows which names the interpreter binds.
		ScriptedWorld.room(dir, "hall", "hallOnEnter() { log.add(camera.getClass().getSimpleName() + "
				+ "\" \" + scheduler.getClass().getSimpleName() + \" \" + yard.getScriptId() + \" \" + hallLight0.getLightNr()"
				+ " + \" \" + pad.getScriptId() + \" \" + hall_ground.getScriptId() + \" \" + lever.getScriptId()"
				+ " + \" \" + key.getScriptId() + \" \" + guard.getScriptId() + \" \" + hero.getScriptId()"
				+ " + \" \" + talk.getScriptId()); }\n"
				+ "hallOnExit() { log.add(\"hallOnExit\"); }\n",
				"<lights><positional nr=\"0\"><position x=\"0\" y=\"9\" z=\"0\"/><ambient r=\"0\" g=\"0\" b=\"0\" a=\"1\"/>"
				+ "<diffuse r=\"1\" g=\"1\" b=\"1\" a=\"1\"/></positional></lights><triggers>" + trigger("pad", "circle", 0, 0, "radius=\"1\"")
				+ "</triggers><hotspots><hotspot scriptid=\"lever\" type=\"sphere\" needsitem=\"false\"><name>lever</name>"
				+ "<position x=\"0\" y=\"1\" z=\"0\"/><dimension radius=\"1\"/></hotspot></hotspots><items>"
				+ ScriptedWorld.mesh(dir, "item", "key", 0, 0) + "</items><characters>" + ScriptedWorld.mesh(dir, "character", "guard", 0, 0)
				+ "</characters>");
		ScriptedWorld.room(dir, "yard", YARD, "");
		Chapter chapter = ScriptedWorld.chapter(dir, null, "<conversations><conversation scriptid=\"talk\"/></conversations>",
				"hall", "yard");
		Room hall = chapter.getActiveRoom();
		// the player is bound once the scripts are bound again
		hero(hall);
		chapter.getScriptInterpreter().updateBinding();
		// Activating hall runs hallOnEnter with the hero now bound; the assertion expects exactly
		// that one line in the log.
		chapter.setActiveRoom("hall");
		assertEquals(Arrays.asList("Camera ActionScheduler yard 0 pad hall_ground lever key guard hero talk"), log);

		// a room that was never drawn is left without its exit hook
		log.clear();
		chapter.setActiveRoom("yard");
		// Drawing yard while in TALK state marks it as drawn, which is why leaving it below runs
		// yardOnExit.
		StateManager.getInstance().setState(State.TALK);
		chapter.getActiveRoom().draw(GLU.getCurrentGL());
		chapter.setActiveRoom("hall");
		assertEquals(Arrays.asList("yardOnEnter", "yardOnExit", "Camera ActionScheduler yard 0 pad hall_ground lever key guard hero talk"), log);
		hall.getLight(0).destroy();
	}

	@Test
	public void triggersCallTheirHooksOncePerEnteringAndLeaving() throws Exception {
		ScriptedWorld.reset();
		File dir = tmp.getRoot();
		// The script makes walker a candidate of both triggers before defining their hooks, which
		// are named after the trigger ids, e.g. discOnEnter and discOnExit.
		StringBuilder hooks = new StringBuilder("disc.addCandidate(walker);\nsquare.addCandidate(walker);\n");
		for (String id : new String[] { "disc", "square" }) {
			hooks.append(id + "OnEnter() { log.add(\"" + id + " in\"); }\n" + id + "OnExit() { log.add(\"" + id + " out\"); }\n");
		}
		ScriptedWorld.room(dir, "hall", hooks.toString(), "<triggers>" + trigger("disc", "circle", 4, 0, "radius=\"1\"")
				+ trigger("square", "rect", -4, 0, "width=\"2\" length=\"2\"") + "</triggers><characters>"
				+ ScriptedWorld.mesh(dir, "character", "walker", 0, 0) + "</characters>");
		Chapter chapter = ScriptedWorld.chapter(dir, null, "", "hall");
		NonPlayerCharacter walker = chapter.getActiveRoom().getCharacter("walker");

		// The disc is centred at x=4 with radius 1, so 4.5, 4 and 3.5 are one stay inside it and
		// yield a single enter and exit; the rect spans x from -5 to -3, with -4.9 inside it.
		float[] xs = { 0, 4.5f, 4, 3.5f, 0, -4.9f, -3, 0 };
		for (float x : xs) {
			walker.getMesh().setPosition(x, 0, 0);
			ScriptedWorld.frames(chapter, 60);
		}
		// Each hook is logged once per entering or leaving, not once per frame spent inside.
		assertEquals(Arrays.asList("disc in", "disc out", "square in", "square out"), log);
	}

	@Test
	public void enterRoomPutsThePlayerOnTheEntryPointOfTheOtherRoom() throws Exception {
		ScriptedWorld.reset();
		File dir = tmp.getRoot();
		ScriptedWorld.room(dir, "hall", "hallOnExit() { log.add(\"hallOnExit\"); }\n"
				+ "padOnEnter() { log.add(\"pad in\"); }\npadOnExit() { log.add(\"pad out\"); }\ngateOnEnter() { log.add(\"gate in\"); }\n",
				"<triggers>" + trigger("pad", "circle", 0, 0, "radius=\"1\"") + "</triggers>");
		ScriptedWorld.room(dir, "yard", YARD, "<entrypoints><entrypoint scriptid=\"gate\"><position x=\"5\" y=\"0\" z=\"5\"/>"
				+ "<rotation x=\"0\" y=\"90\" z=\"0\"/></entrypoint></entrypoints><triggers>"
				+ trigger("gate", "circle", 5, 5, "radius=\"1\"") + "</triggers>");
		Chapter chapter = ScriptedWorld.chapter(dir, null, "", "hall", "yard");
		Room hall = chapter.getActiveRoom();
		PlayableCharacter hero = hero(hall);
		// The pad trigger sits at the origin with radius 1; with the hero as its candidate the
		// frames below log pad in.
		hall.getTrigger("pad").addCandidate(hero);
		ScriptedWorld.frames(chapter, 20);
		StateManager.getInstance().setState(State.TALK);
		// As in the first test, hall must have been drawn for its exit hook to run when the hero
		// leaves it.
		hall.draw(GLU.getCurrentGL());

		List<Room> rooms = chapter.getRooms();
		// Removing hall from the list returned by getRooms leaves yard as its first element.
		rooms.remove(hall);
		Room yard = rooms.get(0);
		// The last argument, 1, is the value getCurrentCamPerspectiveId is expected to return
		// afterwards.
		ActionScheduler.getInstance().add(new EnterRoom(hero, yard, "gate", 1));
		ScriptedWorld.run(chapter, 100);
		ScriptedWorld.frames(chapter, 40);
		assertSame(yard, chapter.getActiveRoom());
		assertSame(yard, hero.getRoom());
		assertSame(hall, hero.getPreviousRoom());
		assertEquals(1, Camera.getInstance().getCurrentCamPerspectiveId());
		assertEquals(5f, hero.getMesh().getPosX(), 0);
		assertEquals(90f, hero.getMesh().getRotY(), 0);
		// The gate entry point is at (5, 5) with a y rotation of 90, the same spot as the yard's
		// gate trigger of radius 1, so the hero is checked at x=5, turned by 90, and gate in is
		// logged after yardOnEnter.
		assertEquals(Arrays.asList("pad in", "pad out", "hallOnExit", "yardOnEnter", "gate in"), log);
	}
}
