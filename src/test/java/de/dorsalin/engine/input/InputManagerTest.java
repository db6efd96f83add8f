package de.dorsalin.engine.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Actions assigned the way the game does it, driven by AWT events dispatched on the component,
 * which AWT hands key events to only while it is showing (needs a display, e.g. xvfb-run).
 */
public class InputManagerTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own canvas, manager and
	 * frame.
	 */
	private final Canvas canvas = new Canvas();
	private final InputManager input = new InputManager(canvas);
	private final Frame frame = new Frame();

	@Before
	public void show() {
		// The relative-mode test takes (32, 32) as the centre of this 64 x 64 canvas.
		canvas.setSize(64, 64);
		frame.add(canvas);
		frame.pack();
		// Key events reach the canvas only while the frame is showing, so this must come before
		// any key().
		frame.setVisible(true);
	}

	@After
	public void close() {
		// Without dispose, each test would leave a native window behind.
		frame.dispose();
	}

	private void key(int id, int keyCode) {
		// Only KEY_PRESSED and KEY_RELEASED may be passed here: AWT rejects a KEY_TYPED event with
		// CHAR_UNDEFINED.
		canvas.dispatchEvent(new KeyEvent(canvas, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	private void mouse(int id, int x, int y, int button) {
		canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), 0, x, y, 1, false, button));
	}

	@Test
	public void heldKeyIsReportedOnceByPressOnceActionAndEveryFrameByNormalOne() {
		// With 1, the action reports a held key once until it is released; the other action
		// reports it on every call.
		InputAction once = new InputAction("esc", 1);
		InputAction held = new InputAction("forward");
		input.assignKey(once, KeyEvent.VK_ESCAPE);
		input.assignKey(held, KeyEvent.VK_W);

		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_W);
		int oncePresses = 0;
		for (int frame = 0; frame < 3; frame++) {
			// The auto repeats below must not count as new presses.
			if (once.isPressed())
				oncePresses++;
			assertTrue(held.isPressed());
			// auto repeat of the held keys
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE);
			key(KeyEvent.KEY_PRESSED, KeyEvent.VK_W);
		}
		assertEquals(1, oncePresses);

		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_W);
		// a press and release between two frames is still seen once
		assertTrue(held.isPressed());
		// The held action reports the quick press once, then nothing.
		assertFalse(held.isPressed());
		// The press-once action stays quiet after the release until there is a new press.
		assertFalse(once.isPressed());

		// after the release the press-once action fires again
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE);
		assertTrue(once.isPressed());
		// One true per press, not one per call.
		assertFalse(once.isPressed());
	}

	@Test
	public void mouseButtonsAndMotionReachTheirCodes() {
		InputAction left = new InputAction("shoot", 1);
		InputAction right = new InputAction("mouse right");
		// Here BUTTON1 presses reach code 6, and motion along x reaches code 1.
		input.assignMouse(left, 6);
		input.assignMouse(right, 1);

		// pointing, as in the menu, moves the pointer but is no motion
		mouse(MouseEvent.MOUSE_MOVED, 10, 20, MouseEvent.NOBUTTON);
		mouse(MouseEvent.MOUSE_MOVED, 15, 20, MouseEvent.NOBUTTON);
		// In absolute mode, moves only set the pointer and add nothing to the motion code.
		assertEquals(0, right.getAmount());
		assertEquals(15, input.getMouseX());
		assertEquals(20, input.getMouseY());

		// in relative mode (mouse look) the motion away from the centre is reported once
		input.setEnabledRelativeMouseMode(true);
		// The first move lands on the centre and gives 0; the second is 47 - 32 = 15 away.
		mouse(MouseEvent.MOUSE_MOVED, 32, 32, MouseEvent.NOBUTTON);
		mouse(MouseEvent.MOUSE_MOVED, 47, 32, MouseEvent.NOBUTTON);
		assertEquals(15, right.getAmount());
		// Reading the amount uses it up.
		assertEquals(0, right.getAmount());
		input.setEnabledRelativeMouseMode(false);

		mouse(MouseEvent.MOUSE_PRESSED, 15, 20, MouseEvent.BUTTON1);
		assertTrue(left.isPressed());
		// Press-once: a single press gives a single true.
		assertFalse(left.isPressed());
	}
}
