package de.dorsalin.engine.input;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands the key and mouse events of one component to the InputActions assigned to them. Keys
 * are assigned by their KeyEvent code, the mouse by these codes: motion 0 left, 1 right, 2 up,
 * 3 down; wheel 4 up, 5 down; buttons 6 left, 7 middle, 8 right.<br>
 * In relative mouse mode a java.awt.Robot puts the pointer back to the centre of the component
 * after each motion, and the distance from the centre is reported as motion, so the mouse can
 * turn the camera without end. Outside it, pointing only moves the pointer.
 */
public class InputManager
{
	/**
	 * A cursor of transparent pixels only, which hides the pointer.
	 */
	public static final Cursor INVISIBLE_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(
			new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), new Point(), "hidden pointer");
	
	private Component comp = null;
	/**
	 * One action per key code; assigning a key again replaces its action.
	 */
	private Map<Integer, InputAction> keyActions = new HashMap<Integer, InputAction>();
	/**
	 * One slot per mouse code 0 - 8; any other code in assignMouse throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private InputAction[] mouseActions = new InputAction[9];
	
	private int mouseX = 0;
	private int mouseY = 0;
	
	private boolean relativeMouseMode = false;
	private Robot robot = null;
	
	/**
	 * Creates an input manager listening to a component.
	 * @param comp the component whose key and mouse events are used, usually the OpenGL canvas
	 */
	public InputManager(Component comp)
	{
		this.comp = comp;
		
		comp.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				InputAction action = keyActions.get(e.getKeyCode());
				if (action != null) action.press();
			}
			
			public void keyReleased(KeyEvent e)
			{
				InputAction action = keyActions.get(e.getKeyCode());
				if (action != null) action.release();
			}
		});
		
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				InputAction action = buttonAction(e);
				if (action != null) action.press();
			}
			
			public void mouseReleased(MouseEvent e)
			{
				InputAction action = buttonAction(e);
				if (action != null) action.release();
			}
			
			public void mouseMoved(MouseEvent e)
			{
				pointerMoved(e.getX(), e.getY());
			}
			
			// moving with a button held, e.g. while shooting
			public void mouseDragged(MouseEvent e)
			{
				pointerMoved(e.getX(), e.getY());
			}
			
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				// Negative rotation is up (code 4) and positive is down (code 5); the number of
				// notches becomes the steps.
				addMotion(4, 5, e.getWheelRotation());
			}
		};
		comp.addMouseListener(mouse);
		comp.addMouseMotionListener(mouse);
		comp.addMouseWheelListener(mouse);
	}
	
	/**
	 * Assigns an action to a key.
	 * @param action the action
	 * @param keyCode the key, as KeyEvent.VK_...
	 */
	public void assignKey(InputAction action, int keyCode)
	{
		keyActions.put(keyCode, action);
	}
	
	/**
	 * Assigns an action to a mouse code (see the class comment).
	 * @param action the action
	 * @param mouseCode 0 - 8
	 */
	public void assignMouse(InputAction action, int mouseCode)
	{
		mouseActions[mouseCode] = action;
	}
	
	/**
	 * @return the actions by mouse code; null where none is assigned
	 */
	public InputAction[] getMouseActions()
	{
		// This is the internal array itself; writes to it change the assignments.
		return mouseActions;
	}
	
	/**
	 * @return the x position of the pointer in the component
	 */
	public int getMouseX()
	{
		return mouseX;
	}
	
	/**
	 * @return the y position of the pointer in the component
	 */
	public int getMouseY()
	{
		return mouseY;
	}
	
	/**
	 * Shows a cursor over the component. Called every frame, so a cursor of the same name that is
	 * already shown is left alone.
	 * @param cursor the cursor to show
	 */
	public void setCursor(Cursor cursor)
	{
		// Compared by name, so a different cursor with the same name is not set.
		if (!cursor.getName().equals(comp.getCursor().getName()))
		{
			comp.setCursor(cursor);
		}
	}
	
	/**
	 * Switches relative mouse mode (see the class comment); switching it on centres the pointer.
	 * Called every frame, so only a change does something.
	 * @param mode true for relative mouse mode
	 */
	public synchronized void setEnabledRelativeMouseMode(boolean mode)
	{
		if (mode && !relativeMouseMode)
		{
			// Created once; if creation failed, the next switch on tries again.
			if (robot == null)
			{
				try
				{
					robot = new Robot();
				} catch (AWTException e)
				{
					// without a robot the pointer stays where it is
					e.printStackTrace();
				}
			}
			centrePointer();
		}
		relativeMouseMode = mode;
	}
	
	private InputAction buttonAction(MouseEvent e)
	{
		// NOBUTTON and extra buttons have no code and are ignored.
		if (e.getButton() < MouseEvent.BUTTON1 || e.getButton() > MouseEvent.BUTTON3) return null;
		// BUTTON1 - BUTTON3 are 1 - 3, their codes 6 - 8
		return mouseActions[5 + e.getButton()];
	}
	
	/**
	 * Synchronized with setEnabledRelativeMouseMode, so the mode cannot change during one event.
	 */
	private synchronized void pointerMoved(int x, int y)
	{
		mouseX = x;
		mouseY = y;
		if (relativeMouseMode)
		{
			// Example: width 800 and pointer x 410 give a centre of 400, so 10 pixels go to code 1
			// (right).
			int distanceX = x - comp.getWidth() / 2;
			int distanceY = y - comp.getHeight() / 2;
			// the robot's own move lands on the centre and is no motion
			if (distanceX != 0 || distanceY != 0)
			{
				// Zero motion on one axis goes to the positive code as move(0), which changes
				// nothing.
				addMotion(0, 1, distanceX);
				addMotion(2, 3, distanceY);
				centrePointer();
			}
		}
	}
	
	/**
	 * Adds a signed motion to the action of the code for its direction.
	 */
	private void addMotion(int negativeCode, int positiveCode, int motion)
	{
		InputAction action = mouseActions[motion < 0 ? negativeCode : positiveCode];
		if (action != null) action.move(Math.abs(motion));
	}
	
	private void centrePointer()
	{
		// getLocationOnScreen throws while the component is not showing.
		if (robot != null && comp.isShowing())
		{
			Point corner = comp.getLocationOnScreen();
			// Uses the same integer halves as pointerMoved, so the resulting move event has
			// distance 0.
			robot.mouseMove(corner.x + comp.getWidth() / 2, corner.y + comp.getHeight() / 2);
		}
	}
}
