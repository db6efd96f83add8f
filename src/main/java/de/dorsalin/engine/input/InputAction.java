package de.dorsalin.engine.input;

/**
 * A named game action, such as "jump" or "left click", that the InputManager drives from key,
 * mouse button, mouse motion or mouse wheel events. The game polls it once per frame with
 * isPressed() or getAmount().
 */
public class InputAction
{
	/**
	 * Normal behaviour: the action reports as pressed in every poll while its key or button is
	 * held down.
	 */
	public static final int NORMAL = 0;
	
	/**
	 * The action reports only the initial press; it stays silent while the key or button is held
	 * and can fire again only after it has been released.
	 */
	public static final int DETECT_INITIAL_PRESS_ONLY = 1;
	
	// the key or button is up
	private static final int STATE_RELEASED = 0;
	// the key or button is down
	private static final int STATE_PRESSED = 1;
	// the initial press has been reported, but the key or button is still down
	private static final int STATE_WAITING_FOR_RELEASE = 2;
	
	private String name = null;
	private int behavior = NORMAL;
	private int amount = 0;
	private int state = STATE_RELEASED;
	
	/**
	 * Creates a new action with NORMAL behaviour.
	 * @param name the name of the action
	 */
	public InputAction(String name)
	{
		this(name, NORMAL);
	}
	
	/**
	 * Creates a new action.
	 * @param name the name of the action
	 * @param behavior NORMAL or DETECT_INITIAL_PRESS_ONLY
	 */
	public InputAction(String name, int behavior)
	{
		this.name = name;
		this.behavior = behavior;
		reset();
	}
	
	/**
	 * Gets the name of this action.
	 * @return the name given at construction
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * Resets this action, so that it appears as if it has never been pressed.
	 */
	public synchronized void reset()
	{
		state = STATE_RELEASED;
		amount = 0;
	}
	
	/**
	 * Presses and releases this action in one go, as done for a single step of the mouse wheel.
	 */
	public synchronized void tap()
	{
		press();
		release();
	}
	
	/**
	 * Signals that the key or button of this action has been pressed.
	 */
	public synchronized void press()
	{
		press(1);
	}
	
	/**
	 * Signals that the action has been pressed by the given amount, for example the number of
	 * pixels the mouse has moved. Presses are ignored while an initial-press-only action waits
	 * for its release.
	 * @param amount the amount to add
	 */
	public synchronized void press(int amount)
	{
		if (state != STATE_WAITING_FOR_RELEASE)
		{
			this.amount += amount;
			state = STATE_PRESSED;
		}
	}
	
	/**
	 * Signals that the key or button of this action has been released.
	 */
	public synchronized void release()
	{
		state = STATE_RELEASED;
	}
	
	/**
	 * Checks whether this action has been pressed since the last poll (or, for NORMAL actions,
	 * is still held down). This is a poll: it calls getAmount().
	 * @return true, if the action is pressed
	 */
	public boolean isPressed()
	{
		return (getAmount() != 0);
	}
	
	/**
	 * Gets the amount this action has been pressed since the last poll. For keys and buttons
	 * this is 1 while pressed, for mouse motion it is the distance moved in pixels. After a
	 * release the amount is cleared; an initial-press-only action reports its press once and then
	 * waits for the release.
	 * @return the accumulated amount, 0 if not pressed
	 */
	public synchronized int getAmount()
	{
		int value = amount;
		if (value != 0)
		{
			if (state == STATE_RELEASED)
			{
				amount = 0;
			} else if (behavior == DETECT_INITIAL_PRESS_ONLY)
			{
				state = STATE_WAITING_FOR_RELEASE;
				amount = 0;
			}
		}
		return value;
	}
}
