package de.dorsalin.engine.input;

/**
 * A named game action, such as "Quit" or "left click", that the InputManager fills from keys,
 * mouse buttons, mouse motion or the mouse wheel. The game polls it once a frame with
 * isPressed() or getAmount().
 */
public class InputAction
{
	/**
	 * The behaviour that reports the first press only, then nothing until the release.
	 */
	private static final int FIRST_PRESS_ONLY = 1;
	
	private String name = null;
	private boolean firstPressOnly = false;
	
	// the key or button is down
	private boolean down = false;
	// a press no poll has seen yet
	private boolean unseenPress = false;
	// motion or wheel steps since the last poll
	private int steps = 0;
	
	/**
	 * Creates an action that reports its key or button in every poll while it is held.
	 * @param name the name of the action
	 */
	public InputAction(String name)
	{
		this(name, 0);
	}
	
	/**
	 * Creates an action.
	 * @param name the name of the action
	 * @param behavior 0: reported while held; 1: the first press is reported once, then nothing
	 * until the key or button is released
	 */
	public InputAction(String name, int behavior)
	{
		this.name = name;
		// Any behaviour other than 1 reports while held.
		firstPressOnly = (behavior == FIRST_PRESS_ONLY);
	}
	
	/**
	 * @return the name given at construction
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Forgets every press and motion, as if the action had never been used.
	 */
	public synchronized void reset()
	{
		down = false;
		unseenPress = false;
		steps = 0;
	}
	
	/**
	 * The key or button went down, or repeats while held.
	 */
	synchronized void press()
	{
		// Key repeat sends further presses while held; in first-press-only mode they are ignored
		// until a release.
		if (!down || !firstPressOnly)
		{
			// Kept until polled, so a tap released before the next poll still counts once.
			unseenPress = true;
		}
		down = true;
	}
	
	/**
	 * The key or button went up.
	 */
	synchronized void release()
	{
		down = false;
	}
	
	/**
	 * Adds mouse motion in pixels or wheel steps.
	 * @param amount the motion to add
	 */
	synchronized void move(int amount)
	{
		steps += amount;
	}
	
	/**
	 * Polls the action.
	 * @return true if getAmount() is not 0
	 */
	public boolean isPressed()
	{
		return getAmount() != 0;
	}
	
	/**
	 * Polls the action: the motion since the last poll, plus 1 for a press not yet seen or, for
	 * an action reported while held, for a held key or button.
	 * @return the amount, 0 if nothing happened
	 */
	public synchronized int getAmount()
	{
		int amount = steps;
		if (unseenPress || (down && !firstPressOnly))
		{
			amount++;
		}
		// Polling consumes the press and the motion. isPressed polls too, so calling both in one
		// frame loses the press for the second call.
		steps = 0;
		unseenPress = false;
		return amount;
	}
}
