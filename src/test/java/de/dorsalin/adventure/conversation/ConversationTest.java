package de.dorsalin.adventure.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.dorsalin.adventure.ScriptedWorld;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.Chapter;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.input.InputAction;
import de.dorsalin.engine.input.InputManager;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.media.opengl.glu.GLU;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A conversation as a chapter runs it: its menu drawn and clicked every frame, the chosen
 * branch's sentences queued (needs a display, e.g. xvfb-run).
 */
public class ConversationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The list the sentence code writes to through log.add; it is shared by all tests, and each
	 * test calls ScriptedWorld.reset() before building its world.
	 */
	private final List<String> log = ScriptedWorld.LOG;
	private final Canvas canvas = new Canvas();
	private final InputManager input = new InputManager(canvas);
	private final InputAction click = new InputAction("left click", 1);
	private Chapter chapter;
	private Conversation talk;

	/** One frame of the game: update, then draw, with a click on the menu's first line if asked. */
	private void frame(boolean clickFirstLine) {
		chapter.update(ScriptedWorld.FRAME);
		ActionScheduler.getInstance().update(ScriptedWorld.FRAME);
		if (clickFirstLine) {
			// MOVED first puts the pointer on the menu's first line at (110, 315), so the PRESSED
			// and RELEASED that follow land on that line.
			for (int id : new int[] { MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
				canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), 0, 110, 315, 1, false, MouseEvent.BUTTON1));
			}
		}
		talk.draw(GLU.getCurrentGL());
	}

	/** Clicks the first line, then plays the queued sentences. */
	private void choose() {
		frame(true);
		// At most 200 more frames, so a queue that never empties fails the asserts instead of
		// hanging; the loop stops as soon as the scheduler has nothing left.
		for (int i = 0; i < 200 && ActionScheduler.getInstance().getFirst() != null; i++) {
			frame(false);
		}
	}

	@Test
	public void chosenBranchesAreSaidAndHiddenAndQuitEndsTheTalk() throws Exception {
		ScriptedWorld.reset();
		input.assignMouse(click, 6);
		File dir = tmp.getRoot();
		ScriptedWorld.room(dir, "hall", "", "<characters>" + ScriptedWorld.mesh(dir, "character", "guard", 0, 0) + "</characters>");
		chapter = ScriptedWorld.chapter(dir, input, "<conversations><conversation scriptid=\"talk\">"
				+ "<branch id=\"hello\" title=\"Who are you?\" available=\"true\"><sentence character=\"guard\" "
				+ "code='log.add(\"hello\"); talk.getBranch(\"secret\").setAvailable(true);'>A guard.</sentence></branch>"
				+ "<branch id=\"secret\" title=\"Any secret?\" available=\"false\"><sentence character=\"guard\">Yes.</sentence></branch>"
				+ "<branch id=\"quit\" title=\"Bye.\" available=\"true\"><sentence character=\"guard\" code='log.add(\"quit\");'>Bye."
				+ "</sentence></branch></conversation></conversations>", "hall");
		talk = chapter.getConversation("talk");
		Branch hello = talk.getBranch("hello");
		Branch secret = talk.getBranch("secret");
		Branch quit = talk.getBranch("quit");

		talk.start();
		frame(false);
		assertEquals(State.TALK, StateManager.getInstance().getState());
		// the first line is "Who are you?": said once, then hidden; its code offers the secret
		choose();
		// Only hello's sentence has code, so the log has a single entry; that code also made
		// secret available.
		assertEquals(Arrays.asList("hello"), log);
		assertTrue(hello.hasBeenSaid());
		assertFalse(hello.isAvailable());
		assertTrue(secret.isAvailable());
		// now the first line is the secret, then "Bye."
		choose();
		assertTrue(secret.hasBeenSaid());
		choose();
		assertEquals(Arrays.asList("hello", "quit"), log);
		// Choosing the branch with id quit ends the talk: its code runs, as the log shows, but it
		// is not marked said.
		assertFalse(quit.hasBeenSaid());
		assertEquals(State.NORMAL, StateManager.getInstance().getState());
		// the menu is gone: a click on its place does nothing
		frame(true);
		// After the talk has ended, a click where the menu was queues no action.
		assertEquals(null, ActionScheduler.getInstance().getFirst());
		assertEquals(State.NORMAL, StateManager.getInstance().getState());
	}

	@Test
	public void branchesWithoutSentencesAreHiddenOrEndTheTalkAlike() throws Exception {
		ScriptedWorld.reset();
		input.assignMouse(click, 6);
		File dir = tmp.getRoot();
		ScriptedWorld.room(dir, "hall", "", "");
		chapter = ScriptedWorld.chapter(dir, input, "<conversations><conversation scriptid=\"talk\">"
				+ "<branch id=\"nod\" title=\"(nod)\" available=\"true\"/>"
				+ "<branch id=\"quit\" title=\"(leave)\" available=\"true\"/></conversation></conversations>", "hall");
		talk = chapter.getConversation("talk");
		talk.start();
		frame(false);
		// nod has no sentences, yet it is marked said and hidden like a branch that was spoken.
		choose();
		assertFalse(talk.getBranch("nod").isAvailable());
		assertTrue(talk.getBranch("nod").hasBeenSaid());
		// With nod hidden, quit is now the first line; without sentences it still ends the talk.
		choose();
		assertEquals(State.NORMAL, StateManager.getInstance().getState());
	}
}
