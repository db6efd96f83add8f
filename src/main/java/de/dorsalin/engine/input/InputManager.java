package de.dorsalin.engine.input;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * Maps the key and mouse events of one AWT component to InputActions.<br>
 * Keys are assigned by their KeyEvent code. Mouse input is assigned by these codes:<br>
 * 0 move left, 1 move right, 2 move up, 3 move down, 4 wheel up, 5 wheel down,
 * 6 left button, 7 middle button, 8 right button.<br>
 * In relative mouse mode the pointer is kept at the centre of the component with a
 * java.awt.Robot, so the mouse can be moved endlessly, for example for mouse look.
 */
public class InputManager
{
	/**
	 * A fully transparent cursor, used to hide the pointer.
	 */
	public static final Cursor INVISIBLE_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(
			new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "invisible");
	
	// mouse codes
	private static final int MOUSE_MOVE_LEFT = 0;
	private static final int MOUSE_MOVE_RIGHT = 1;
	private static final int MOUSE_MOVE_UP = 2;
	private static final int MOUSE_MOVE_DOWN = 3;
	private static final int MOUSE_WHEEL_UP = 4;
	private static final int MOUSE_WHEEL_DOWN = 5;
	private static final int MOUSE_BUTTON_1 = 6;
	private static final int MOUSE_BUTTON_2 = 7;
	private static final int MOUSE_BUTTON_3 = 8;
	
	private static final int NUM_MOUSE_CODES = 9;
	
	// key codes above this are not mapped
	private static final int NUM_KEY_CODES = 600;
	
	private InputAction[] keyActions = new InputAction[NUM_KEY_CODES];
	private InputAction[] mouseActions = new InputAction[NUM_MOUSE_CODES];
	
	private Component comp = null;
	
	// last pointer position in component pixels
	private Point mouseLocation = new Point();
	// centre of the component, the target of the robot in relative mode
	private Point centerLocation = new Point();
	
	private Robot robot = null;
	private boolean relativeMouseMode = false;
	// true while the synthetic move of the robot is still expected
	private boolean isRecentering = false;
	
	/**
	 * Creates a new input manager listening to the given component.
	 * @param comp the component to take key and mouse events from, usually the OpenGL canvas
	 */
	public InputManager(Component comp)
	{
		this.comp = comp;
		
		EventHandler handler = new EventHandler();
		comp.addKeyListener(handler);
		comp.addMouseListener(handler);
		comp.addMouseMotionListener(handler);
		comp.addMouseWheelListener(handler);
		
		// let the tab key reach the key listener instead of moving the focus
		comp.setFocusTraversalKeysEnabled(false);
	}
	
	/**
	 * Sets the cursor of the component. Setting the cursor it already shows does nothing, so this
	 * may be called every frame.
	 * @param cursor the new cursor
	 */
	public void setCursor(Cursor cursor)
	{
		Cursor current = comp.getCursor();
		if (current == cursor
				|| (cursor.getType() != Cursor.CUSTOM_CURSOR && current.getType() == cursor.getType()))
		{
			return;
		}
		comp.setCursor(cursor);
	}
	
	/**
	 * Switches relative mouse mode on or off. While it is on, the pointer is moved back to the
	 * centre of the component after every motion, and only the motion itself is reported.
	 * Switching to the mode already set does nothing, so this may be called every frame.
	 * @param mode true to switch relative mouse mode on
	 */
	public void setEnabledRelativeMouseMode(boolean mode)
	{
		if (mode == relativeMouseMode)
		{
			return;
		}
		
		if (mode)
		{
			if (robot == null)
			{
				try
				{
					robot = new Robot();
				} catch (AWTException ex)
				{
					// no robot: the pointer is not re-centred, motion is still reported
					robot = null;
				}
			}
			relativeMouseMode = true;
			recenterMouse();
		} else
		{
			relativeMouseMode = false;
			isRecentering = false;
		}
	}
	
	/**
	 * Assigns an action to a key.
	 * @param action the action, or null to clear the key
	 * @param keyCode the key code, as in KeyEvent.VK_...
	 */
	public void assignKey(InputAction action, int keyCode)
	{
		keyActions[keyCode] = action;
	}
	
	/**
	 * Assigns an action to a mouse code: 0 move left, 1 move right, 2 move up, 3 move down,
	 * 4 wheel up, 5 wheel down, 6 left button, 7 middle button, 8 right button.
	 * @param action the action, or null to clear the code
	 * @param mouseCode the mouse code
	 */
	public void assignMouse(InputAction action, int mouseCode)
	{
		mouseActions[mouseCode] = action;
	}
	
	/**
	 * Gets the actions assigned to the mouse codes, indexed by code. Unassigned codes are null.
	 * @return the array of mouse actions
	 */
	public InputAction[] getMouseActions()
	{
		return mouseActions;
	}
	
	/**
	 * Gets the x position of the pointer.
	 * @return the last x position in component pixels
	 */
	public int getMouseX()
	{
		return mouseLocation.x;
	}
	
	/**
	 * Gets the y position of the pointer.
	 * @return the last y position in component pixels
	 */
	public int getMouseY()
	{
		return mouseLocation.y;
	}
	
	/**
	 * Moves the pointer to the centre of the component with the robot.
	 */
	private synchronized void recenterMouse()
	{
		if (robot != null && comp.isShowing())
		{
			centerLocation.x = comp.getWidth() / 2;
			centerLocation.y = comp.getHeight() / 2;
			Point screen = new Point(centerLocation);
			SwingUtilities.convertPointToScreen(screen, comp);
			isRecentering = true;
			robot.mouseMove(screen.x, screen.y);
		}
	}
	
	private InputAction getKeyAction(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		if (keyCode >= 0 && keyCode < keyActions.length)
		{
			return keyActions[keyCode];
		}
		return null;
	}
	
	private InputAction getMouseButtonAction(MouseEvent e)
	{
		switch (e.getButton())
		{
			case MouseEvent.BUTTON1:
				return mouseActions[MOUSE_BUTTON_1];
			case MouseEvent.BUTTON2:
				return mouseActions[MOUSE_BUTTON_2];
			case MouseEvent.BUTTON3:
				return mouseActions[MOUSE_BUTTON_3];
			default:
				return null;
		}
	}
	
	/**
	 * Reports a motion as press and release of the action of the given code, so the amount adds
	 * up until the action is polled.
	 */
	private void mouseHelper(int codeNeg, int codePos, int amount)
	{
		InputAction action;
		if (amount < 0)
		{
			action = mouseActions[codeNeg];
		} else
		{
			action = mouseActions[codePos];
		}
		if (action != null && amount != 0)
		{
			action.press(Math.abs(amount));
			action.release();
		}
	}
	
	/**
	 * Keeps the pointer position. In relative mode a motion becomes amounts of the motion actions
	 * and the pointer is re-centred; the motion made by the robot is swallowed. Pointing in
	 * absolute mode (menus) is no motion, so it cannot pile up until mouse look is on again.
	 */
	private synchronized void mouseMotion(MouseEvent e)
	{
		if (isRecentering && centerLocation.x == e.getX() && centerLocation.y == e.getY())
		{
			isRecentering = false;
		} else if (relativeMouseMode)
		{
			mouseHelper(MOUSE_MOVE_LEFT, MOUSE_MOVE_RIGHT, e.getX() - mouseLocation.x);
			mouseHelper(MOUSE_MOVE_UP, MOUSE_MOVE_DOWN, e.getY() - mouseLocation.y);
			recenterMouse();
		}
		
		mouseLocation.x = e.getX();
		mouseLocation.y = e.getY();
	}
	
	/**
	 * Receives the AWT events of the component and hands them to the assigned actions.
	 */
	private class EventHandler implements KeyListener, MouseListener, MouseMotionListener,
			MouseWheelListener
	{
		@Override
		public void keyPressed(KeyEvent e)
		{
			InputAction action = getKeyAction(e);
			if (action != null)
			{
				action.press();
			}
			e.consume();
		}
		
		@Override
		public void keyReleased(KeyEvent e)
		{
			InputAction action = getKeyAction(e);
			if (action != null)
			{
				action.release();
			}
			e.consume();
		}
		
		@Override
		public void keyTyped(KeyEvent e)
		{
			e.consume();
		}
		
		@Override
		public void mousePressed(MouseEvent e)
		{
			InputAction action = getMouseButtonAction(e);
			if (action != null)
			{
				action.press();
			}
		}
		
		@Override
		public void mouseReleased(MouseEvent e)
		{
			InputAction action = getMouseButtonAction(e);
			if (action != null)
			{
				action.release();
			}
		}
		
		@Override
		public void mouseClicked(MouseEvent e)
		{
			// presses and releases are handled on their own
		}
		
		@Override
		public void mouseEntered(MouseEvent e)
		{
			mouseMoved(e);
		}
		
		@Override
		public void mouseExited(MouseEvent e)
		{
			mouseMoved(e);
		}
		
		@Override
		public void mouseDragged(MouseEvent e)
		{
			mouseMoved(e);
		}
		
		@Override
		public void mouseMoved(MouseEvent e)
		{
			mouseMotion(e);
		}
		
		@Override
		public void mouseWheelMoved(MouseWheelEvent e)
		{
			mouseHelper(MOUSE_WHEEL_UP, MOUSE_WHEEL_DOWN, e.getWheelRotation());
		}
	}
}
