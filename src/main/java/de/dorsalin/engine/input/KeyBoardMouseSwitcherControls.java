/*
 * Combines keyboard movement with a choice of arrow-key or mouse turning on the shared Camera, and
 * lets the mouse wheel tune the move speed. The constructor registers every key, mouse and wheel
 * action. setEnabledMouseCam then picks the turning source and switches relative mouse mode to
 * match. Each update first applies moves with the current speedMove, then adjusts speedMove from
 * the wheel, then turns by either the time-scaled arrow keys or the raw mouse amounts, never both.
 */
package de.dorsalin.engine.input;

import de.dorsalin.engine.camera.Camera;

import java.awt.event.KeyEvent;

/**
 * 
 * Use keys W, A, S, D, E, Q for moving the camera.<br>
 * Use arrow keys for rotating the camera or use the mouse.<br>
 * Use mouse wheel for change the speed for moving.<br>
 * 
 */
public class KeyBoardMouseSwitcherControls
{
	private InputManager inputManager = null;
	
	private InputAction keyA = null;
	private InputAction keyD = null;
	private InputAction keyW = null;
	private InputAction keyS = null;
	
	private InputAction keyE = null;
	private InputAction keyQ = null;
	
	private InputAction keyLeft = null;
	private InputAction keyRight = null;
	private InputAction keyUp = null;
	private InputAction keyDown = null;
	
	private InputAction mouseLeft = null;
	private InputAction mouseRight = null;
	private InputAction mouseUp = null;
	private InputAction mouseDown = null;
	
	private InputAction mouseWheelDown = null;
	private InputAction mouseWheelUp = null;
	
	/**
	 * Changed by the mouse wheel in update, with no upper limit and at least 0.00025.
	 */
	private float speedMove = 0.01f;
	private float speedRotate = 0.2f;
	
	/**
	 * Chooses the turning source in update; it starts false, so the arrow keys turn the camera
	 * until setEnabledMouseCam(true) is called.
	 */
	private boolean enabledMouseCam = false;
	
	public KeyBoardMouseSwitcherControls(InputManager im)
	{
		inputManager = im;
		initInputActions();
	}
	
	private void initInputActions()
	{
		keyA = new InputAction("Move cam left");
		keyD = new InputAction("Move cam right");
		keyW = new InputAction("Move cam forward");
		keyS = new InputAction("Move cam back");
		keyE = new InputAction("Move cam up");
		keyQ = new InputAction("Move cam down");
		
		keyRight = new InputAction("Rotate cam right");
		keyLeft = new InputAction("Rotate cam left");
		keyUp = new InputAction("Rotate cam up");
		keyDown = new InputAction("Rotate cam down");
		
		mouseRight = new InputAction("Rotate cam right");
		mouseLeft = new InputAction("Rotate cam left");
		mouseUp = new InputAction("Rotate cam up");
		mouseDown = new InputAction("Rotate cam down");
		
		mouseWheelDown = new InputAction("Decrease speed");
		mouseWheelUp = new InputAction("Increase speed");
		
		inputManager.assignKey(keyA, KeyEvent.VK_A);
		inputManager.assignKey(keyD, KeyEvent.VK_D);
		inputManager.assignKey(keyW, KeyEvent.VK_W);
		inputManager.assignKey(keyS, KeyEvent.VK_S);
		
		inputManager.assignKey(keyE, KeyEvent.VK_E);
		inputManager.assignKey(keyQ, KeyEvent.VK_Q);
		
		inputManager.assignKey(keyRight, KeyEvent.VK_RIGHT);
		inputManager.assignKey(keyLeft, KeyEvent.VK_LEFT);
		inputManager.assignKey(keyUp, KeyEvent.VK_UP);
		inputManager.assignKey(keyDown, KeyEvent.VK_DOWN);
		
		inputManager.assignMouse(mouseRight, 1);
		inputManager.assignMouse(mouseLeft, 0);
		inputManager.assignMouse(mouseUp, 2);
		inputManager.assignMouse(mouseDown, 3);
		
		// Wheel codes 5 and 4 are read through isPressed in update, so each update in which a
		// wheel action reports pressed counts as one speed step.
		inputManager.assignMouse(mouseWheelDown, 5);
		inputManager.assignMouse(mouseWheelUp, 4);
	}
	
	public void setSpeedMove(float speed)
	{
		this.speedMove = speed;
	}
	
	public float getSpeedMove()
	{
		return speedMove;
	}
	
	public void setSpeedRotate(float speed)
	{
		this.speedRotate = speed;
	}
	
	public float getSpeedRotate()
	{
		return speedRotate;
	}
	
	/**
	 * Keeps this flag and the input manager's relative mouse mode in step; change both through
	 * this method rather than only one of them.
	 */
	public void setEnabledMouseCam(boolean enable)
	{
		enabledMouseCam = enable;
		if (enable)
		{
			inputManager.setEnabledRelativeMouseMode(true);
		} else
		{
			inputManager.setEnabledRelativeMouseMode(false);
		}
	}
	
	public boolean isEnabledMouseCam()
	{
		return enabledMouseCam;
	}
	
	public void update(long elapsedTime)
	{
		// Moves use speedMove as it stands before this update's wheel steps, so a wheel change
		// takes effect on the next update.
		if (keyW.isPressed())
		{
			Camera.getInstance().moveForeward(speedMove, elapsedTime);
		}
		
		if (keyS.isPressed())
		{
			Camera.getInstance().moveBackward(speedMove, elapsedTime);
		}
		
		if (keyA.isPressed())
		{
			Camera.getInstance().moveLeft(speedMove, elapsedTime);
		}
		
		if (keyD.isPressed())
		{
			Camera.getInstance().moveRight(speedMove, elapsedTime);
		}
		
		if (keyE.isPressed())
		{
			Camera.getInstance().moveUp(speedMove, elapsedTime);
		}
		
		if (keyQ.isPressed())
		{
			Camera.getInstance().moveDown(speedMove, elapsedTime);
		}
		
		// Each wheel step changes speedMove by 0.00025; steps down stop at one step above zero,
		// so the movement keys never stop or reverse.
		if (mouseWheelDown.isPressed())
		{
			// From the default 0.01, 39 steps down give 0.01 - 39 * 0.00025 = 0.00025, and any
			// further steps leave it there.
			speedMove = Math.max(speedMove - 0.00025f, 0.00025f);
		}
		
		if (mouseWheelUp.isPressed())
		{
			// The compound assignment narrows the double constant back to float; repeated steps up
			// keep increasing speedMove.
			speedMove += 0.00025;
		}
		
		// Arrow-key turns scale speedRotate by elapsedTime, while the mouse turns below use the
		// raw amounts and ignore speedRotate.
		if (!enabledMouseCam)
		{
			if (keyRight.isPressed())
			{
				Camera.getInstance().rotateRight(speedRotate * elapsedTime);
			}
			
			if (keyLeft.isPressed())
			{
				Camera.getInstance().rotateLeft(speedRotate * elapsedTime);
			}
			
			if (keyUp.isPressed())
			{
				Camera.getInstance().rotateUp(speedRotate * elapsedTime);
			}
			
			if (keyDown.isPressed())
			{
				Camera.getInstance().rotateDown(speedRotate * elapsedTime);
			}
		} else
		{
			Camera.getInstance().rotateDown(mouseDown.getAmount());
			Camera.getInstance().rotateUp(mouseUp.getAmount());
			Camera.getInstance().rotateRight(mouseRight.getAmount());
			Camera.getInstance().rotateLeft(mouseLeft.getAmount());
		}
	}
}
