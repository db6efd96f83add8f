package de.dorsalin.adventure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.actions.custom.Delay;
import de.dorsalin.adventure.entity.character.NonPlayerCharacter;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.Chapter;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.effect.sound.SampledSound;
import de.dorsalin.engine.enums.ShadowType;
import de.dorsalin.engine.game.AbstractBaseGame;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.nio.FloatBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;

import com.jogamp.opengl.GLDrawableFactory;
import com.jogamp.opengl.GLOffscreenAutoDrawable;
import com.jogamp.opengl.GLProfile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game driven frame by frame on an offscreen context, with input handed to the
 * listeners its InputManager put on the canvas. Runs in the copy of game/ ShootOut3DMainTest
 * makes, which has ./levels/level1.chp and a level2.chp.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShootOut3DMainScenarios {

	private static final ShootOut3DMain game = ShootOut3DMain.getInstance();
	private static GLCanvas canvas = null;
	private static GLAutoDrawable drawable = null;
	// larger than the 512 pixels square the shadow map is drawn in
	private static final int W = 640, H = 512;
	// where the camera at (0, 10, 30) sees the centre of the boss, a cube of 8 at (0, 20, -40)
	private static final int BOSS_X = W / 2, BOSS_Y = 168;

	@BeforeClass
	public static void initGame() throws Exception {
		GLOffscreenAutoDrawable offscreen = GLDrawableFactory.getFactory(GLProfile.get(GLProfile.GL2))
				.createOffscreenAutoDrawable(null, new GLCapabilities(), null, W, H);
		offscreen.display();
		offscreen.getContext().makeCurrent();
		// the canvas start() would create; it is never shown, so start()'s dialog is not needed
		canvas = new GLCanvas(new GLCapabilities());
		// canvas is private in AbstractBaseGame; the game's InputManager puts its listeners on
		// this canvas, and key() and click() call those listeners directly.
		Field field = AbstractBaseGame.class.getDeclaredField("canvas");
		field.setAccessible(true);
		field.set(game, canvas);
		// A drawable that hands the game the offscreen GL and reports a size of W × H.
		drawable = new GLAutoDrawable() {
			private GL gl = new GL(offscreen.getGL().getGL2());

			public GL getGL() { return gl; }
			public void setGL(GL p_gl) { gl = p_gl; }
			public int getWidth() { return W; }
			public int getHeight() { return H; }
		};
		game.initCamera(0.0f, 10.0f, 30.0f, 0.0f, 0.0f, 0.1f, 500.0f);
		game.init(drawable);
		game.reshape(drawable, 0, 0, W, H);
		// mouse moves made to click menu entries must not turn the camera away from the boss
		Camera.getInstance().setSensitivity(0);
	}

	private static void key(int keyCode) {
		// Press and release reach every key listener back to back, so each call is one whole
		// keystroke.
		KeyEvent e = new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : canvas.getKeyListeners()) {
			l.keyPressed(e);
			l.keyReleased(e);
		}
	}

	/** Moves the mouse to (x, y) and clicks the button there. */
	private static void click(int x, int y, int button) {
		// One event serves as move, press and release; only the first motion listener gets the
		// move.
		MouseEvent e = new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 1, false, button);
		canvas.getMouseMotionListeners()[0].mouseMoved(e);
		for (MouseListener l : canvas.getMouseListeners()) {
			l.mousePressed(e);
			l.mouseReleased(e);
		}
	}

	/** Clicks the menu's entry number nr (from 0, top-down) and lets a frame handle it. */
	private static void menu(int nr) {
		// One frame before the click and one after it to handle it; entry nr is at y = 52 + 44·nr,
		// e.g. 140 for nr 2.
		game.display(drawable);
		click(50, 52 + 44 * nr, MouseEvent.BUTTON1);
		game.display(drawable);
	}

	private static NonPlayerCharacter boss() {
		Chapter chapter = game.getActiveChapter();
		// Each level's boss is named after its room, e.g. level1_boss.
		return chapter.getActiveRoom().getCharacter(chapter.getActiveRoom().getScriptId() + "_boss");
	}

	/** Starts a new game from the menu. */
	@Before
	public void newGame() {
		// Whatever state the last test left behind, MENU plus entry 0 starts a fresh game.
		StateManager.getInstance().setState(State.MENU);
		menu(0);
		// the first frame of a level drops the click that started it, and the boss manager waits
		game.update(0);
	}

	@Test
	public void menuStartsLevelOneAndRestartReloadsIt() {
		assertEquals(State.NORMAL, StateManager.getInstance().getState());
		Chapter first = game.getActiveChapter();
		assertEquals("level1", first.getActiveRoom().getScriptId());
		// the level's script is sourced: its room hook is there for the boss to be reached after it
		first.getScriptInterpreter().runCode("level1OnEnter(); level1_boss.setHitPoints(7);");
		assertEquals(7, boss().getHitPoints());

		key(KeyEvent.VK_ESCAPE);
		// Entry 1 of the in-level menu is "Restart current level"; a new Chapter object shows that
		// the level was reloaded.
		menu(1);
		assertEquals(State.NORMAL, StateManager.getInstance().getState());
		assertNotSame(first, game.getActiveChapter());
		assertEquals("level1", game.getActiveChapter().getActiveRoom().getScriptId());
	}

	@Test
	public void escapeTogglesTheMenuWhichFreezesTheLevel() {
		game.update(10);
		NonPlayerCharacter bomb = game.getActiveChapter().getActiveRoom().getCharacter("level1_bomb0");
		float y = bomb.getMesh().getPosY();

		key(KeyEvent.VK_ESCAPE);
		// A second of game time under the menu must leave the bomb where it was.
		game.update(1000);
		assertEquals(State.MENU, StateManager.getInstance().getState());
		assertEquals(y, bomb.getMesh().getPosY(), 0f);

		key(KeyEvent.VK_ESCAPE);
		game.update(1000);
		assertEquals(State.NORMAL, StateManager.getInstance().getState());
		assertTrue(bomb.getMesh().getPosY() < y);
	}

	/** Runs last (by name): the menus Options leads to have no "Restart current level". */
	@Test
	public void zOptionsEntryCyclesTheShadowTypesAndTheLevelIsDrawnInEach() {
		key(KeyEvent.VK_ESCAPE);
		// Entry 2 is Options; its entry 0 moves on to the next shadow type with each click, in the
		// order checked below.
		menu(2);
		for (ShadowType type : new ShadowType[] { ShadowType.SHADOW_MATRIX, ShadowType.SHADOW_MAP,
				ShadowType.NO_SHADOWS }) {
			menu(0);
			assertEquals(type, game.getShadowType());
			// back in the level: the room has a shadow reference light, so the boss is drawn in
			// each mode
			key(KeyEvent.VK_ESCAPE);
			game.display(drawable);
			game.display(drawable);
			FloatBuffer depth = FloatBuffer.allocate(1);
			// glReadPixels counts rows from the bottom, so screen y 168 is row H - 168 = 344; a
			// depth below the default clear value 1.0 means the boss was drawn there.
			drawable.getGL().getGL2().glReadPixels(BOSS_X, H - BOSS_Y, 1, 1, GL.GL_DEPTH_COMPONENT, GL.GL_FLOAT, depth);
			// Escape goes back to the Options menu for the next round's click.
			key(KeyEvent.VK_ESCAPE);
			assertTrue(type.toString(), depth.get(0) < 1f);
		}
	}

	@Test
	public void shootingTheBossDownWinsAndSpaceLoadsTheNextLevel() {
		// One hit point and no bombs: only the shot can end the level.
		boss().setHitPoints(1);
		boss().setNumberOfBombs(0);
		game.display(drawable);
		game.display(drawable);
		game.display(drawable);
		assertTrue(boss().isEnabled());

		click(BOSS_X, BOSS_Y, MouseEvent.BUTTON1);
		game.display(drawable);
		assertFalse(boss().isEnabled());
		// LEVEL_COMPLETE comes one frame after the boss is disabled.
		game.display(drawable);
		assertEquals(State.LEVEL_COMPLETE, StateManager.getInstance().getState());

		key(KeyEvent.VK_SPACE);
		game.update(10);
		assertEquals(State.NORMAL, StateManager.getInstance().getState());
		// level2 is the copy of level 1 that ShootOut3DMainTest writes.
		assertEquals("level2", game.getActiveChapter().getActiveRoom().getScriptId());
	}

	@Test
	public void bombsReachingTheGroundLoseTheLevelWhenEnergyRunsOut() {
		boss().setBombDamage(20);
		// five bombs of 20 each: they come and fall 30 units, from at most 20 up; the next frame
		// moves them there
		game.update(10000);
		game.update(10);
		assertEquals(State.LEVEL_LOST, StateManager.getInstance().getState());
	}

	@Test
	public void leftClickSkipsTheCurrentActionOfACinematic() {
		StateManager.getInstance().setState(State.CINEMATIC);
		// A one-minute delay would outlast the test; the left click has to remove it so that the
		// queue is empty.
		ActionScheduler.getInstance().add(new Delay(60000));
		click(W / 2, H / 2, MouseEvent.BUTTON1);
		game.update(10);
		assertEquals(null, ActionScheduler.getInstance().getFirst());
	}

	@Test
	public void rightClickRefillsTheMagazineAndStopsTheReloadWarning() throws Exception {
		final boolean[] warning = { false };
		// The warning sound is swapped for one that only records play() and stop().
		Field sound = ShootOut3DMain.class.getDeclaredField("soundReloadWarn");
		sound.setAccessible(true);
		sound.set(game, new SampledSound("./reload_warn.wav", true) {
			public void play() { warning[0] = true; }
			public void stop() { warning[0] = false; }
		});
		// Two rounds, so the refill also has to work on a second magazine.
		for (int round = 0; round < 2; round++) {
			// eight rounds, then a click on the empty magazine warns
			for (int shot = 0; shot < 9; shot++) {
				// Checked before each click: the warning may start only on the ninth click.
				assertFalse(warning[0]);
				click(W / 2, H / 2, MouseEvent.BUTTON1);
				game.update(10);
			}
			assertTrue(warning[0]);
			click(W / 2, H / 2, MouseEvent.BUTTON3);
			game.update(10);
			assertFalse(warning[0]);
		}
	}

	@Test
	public void keyFTogglesTheFrameRateInTheMenuToo() {
		// F toggles the frame rate in NORMAL and again under the menu, so it ends where it
		// started.
		boolean shown = game.isSetDisplayFPS();
		key(KeyEvent.VK_F);
		game.display(drawable);
		assertEquals(!shown, game.isSetDisplayFPS());
		key(KeyEvent.VK_ESCAPE);
		game.display(drawable);
		key(KeyEvent.VK_F);
		game.display(drawable);
		assertEquals(State.MENU, StateManager.getInstance().getState());
		assertEquals(shown, game.isSetDisplayFPS());
	}
}
