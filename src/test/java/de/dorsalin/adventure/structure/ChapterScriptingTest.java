package de.dorsalin.adventure.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import de.dorsalin.adventure.ScriptedWorld;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.actions.custom.EnterRoom;
import de.dorsalin.adventure.conversation.Conversation;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.entity.character.PlayableCharacter;
import de.dorsalin.adventure.entity.hotspot.SphericalHotspot;
import de.dorsalin.adventure.entity.item.Item;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.script.trigger.CircleTriggerArea;
import de.dorsalin.adventure.script.trigger.RectTriggerArea;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.effect.light.ogllight.PositionalLight;
import de.dorsalin.engine.geometry.Point3D;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.media.opengl.glu.GLU;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Room scripts of a chapter: their bindings, the room hooks, trigger hooks and EnterRoom (needs a
 * display, e.g. xvfb-run).
 */
public class ChapterScriptingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final List<String> log = new ArrayList<String>();

	private static final String YARD = "yardOnEnter() { log.add(\"yardOnEnter\"); }\n"
			+ "yardOnExit() { log.add(\"yardOnExit\"); }\n";

	@Test
	public void scriptsReachRoomObjectsByIdAndRoomHooksRunOnEnterAndExit() throws Exception {
		ScriptedWorld.reset();
		File dir = tmp.getRoot();
		Room hall = ScriptedWorld.room(dir, "hall", "hallOnEnter() { log.add(camera.getClass().getSimpleName() + "
				+ "\" \" + scheduler.getClass().getSimpleName() + \" \" + yard.getScriptId() + \" \" + hallLight0.getLightNr()"
				+ " + \" \" + pad.getScriptId() + \" \" + hall_ground.getScriptId() + \" \" + lever.getScriptId()"
				+ " + \" \" + key.getScriptId() + \" \" + guard.getScriptId() + \" \" + hero.getScriptId()"
				+ " + \" \" + talk.getScriptId()); }\n"
				+ "hallOnExit() { log.add(\"hallOnExit\"); }\n");
		Room yard = ScriptedWorld.room(dir, "yard", YARD);
		hall.addLight(new PositionalLight(0));
		hall.addTrigger(new CircleTriggerArea("pad", 0, 0, 1));
		SphericalHotspot lever = new SphericalHotspot(new Point3D(0, 1, 0), 1, false);
		lever.setScriptId("lever");
		hall.addHotspot(lever);
		Item key = new Item(ScriptedWorld.model(dir));
		key.setScriptId("key");
		hall.addItem(key);
		NonPlayerCharacter guard = new NonPlayerCharacter(ScriptedWorld.model(dir));
		guard.setScriptId("guard");
		hall.addCharacter(guard);
		PlayableCharacter hero = new PlayableCharacter(ScriptedWorld.model(dir), null);
		hero.setScriptId("hero");
		hall.setPlayer(hero);
		Chapter chapter = new Chapter();
		chapter.addRoom(yard);
		chapter.addRoom(hall);
		chapter.addConversation(new Conversation("talk", chapter, null));

		ScriptedWorld.start(chapter, log, "hall");
		assertEquals(Arrays.asList("Camera ActionScheduler yard 0 pad hall_ground lever key guard hero talk"), log);

		// a room that was never drawn is left without its exit hook
		log.clear();
		chapter.setActiveRoom("yard");
		StateManager.getInstance().setState(State.TALK);
		yard.draw(GLU.getCurrentGL());
		chapter.setActiveRoom("hall");
		assertEquals(Arrays.asList("yardOnEnter", "yardOnExit", "Camera ActionScheduler yard 0 pad hall_ground lever key guard hero talk"), log);
		// script errors are printed, not thrown
		chapter.getScriptInterpreter().invokeMethod("noSuchHook()");
		hall.getLight(0).destroy();
	}

	@Test
	public void triggersCallTheirHooksOncePerEnteringAndLeaving() throws Exception {
		ScriptedWorld.reset();
		File dir = tmp.getRoot();
		StringBuilder hooks = new StringBuilder();
		for (String id : new String[] { "disc", "square" }) {
			hooks.append(id + "OnEnter() { log.add(\"" + id + " in\"); }\n" + id + "OnExit() { log.add(\"" + id + " out\"); }\n");
		}
		Room hall = ScriptedWorld.room(dir, "hall", hooks.toString());
		NonPlayerCharacter walker = new NonPlayerCharacter(ScriptedWorld.model(dir));
		walker.setScriptId("walker");
		hall.addCharacter(walker);
		CircleTriggerArea disc = new CircleTriggerArea("disc", 4, 0, 1);
		RectTriggerArea square = new RectTriggerArea("square", -4, 0, 2, 2);
		disc.addCandidate(walker);
		square.addCandidate(walker);
		hall.addTrigger(disc);
		hall.addTrigger(square);
		Chapter chapter = ScriptedWorld.chapter(log, hall);

		float[] xs = { 0, 4.5f, 4, 3.5f, 0, -4.9f, -3, 0 };
		for (float x : xs) {
			walker.getMesh().setPosition(x, 0, 0);
			ScriptedWorld.frames(chapter, 60);
		}
		assertEquals(Arrays.asList("disc in", "disc out", "square in", "square out"), log);
	}

	@Test
	public void enterRoomPutsThePlayerOnTheEntryPointOfTheOtherRoom() throws Exception {
		ScriptedWorld.reset();
		File dir = tmp.getRoot();
		Room hall = ScriptedWorld.room(dir, "hall", "hallOnExit() { log.add(\"hallOnExit\"); }\n"
				+ "padOnEnter() { log.add(\"pad in\"); }\npadOnExit() { log.add(\"pad out\"); }\ngateOnEnter() { log.add(\"gate in\"); }\n");
		Room yard = ScriptedWorld.room(dir, "yard", YARD);
		yard.addEntryPoint(new EntryPoint("gate", new Point3D(5, 0, 5), new Point3D(0, 90, 0)));
		yard.addTrigger(new CircleTriggerArea("gate", 5, 5, 1));
		PlayableCharacter hero = new PlayableCharacter(ScriptedWorld.model(dir), null);
		hero.setScriptId("hero");
		hall.setPlayer(hero);
		CircleTriggerArea pad = new CircleTriggerArea("pad", 0, 0, 1);
		hall.addTrigger(pad);
		Chapter chapter = ScriptedWorld.chapter(log, hall, yard);
		pad.addCandidate(hero);
		ScriptedWorld.frames(chapter, 20);
		StateManager.getInstance().setState(State.TALK);
		hall.draw(GLU.getCurrentGL());

		ActionScheduler.getInstance().add(new EnterRoom(hero, yard, "gate", 1));
		ScriptedWorld.run(chapter, 100);
		ScriptedWorld.frames(chapter, 40);
		assertSame(yard, chapter.getActiveRoom());
		assertSame(yard, hero.getRoom());
		assertSame(hall, hero.getPreviousRoom());
		assertEquals(1, Camera.getInstance().getCurrentCamPerspectiveId());
		assertEquals(5f, hero.getMesh().getPosX(), 0);
		assertEquals(90f, hero.getMesh().getRotY(), 0);
		assertEquals(Arrays.asList("pad in", "pad out", "hallOnExit", "yardOnEnter", "gate in"), log);
	}
}
