/*
 * Maps W, A, S, D, E and Q to camera moves and four mouse codes to camera turns, and applies them
 * to the shared Camera instance on each update call. The constructor switches the input manager
 * into relative mouse mode and registers every action, so update can be called right after
 * construction. Moves pass speedMove and the elapsed time to the camera, while turns pass the
 * mouse amount as it is.
 */
package de.dorsalin.engine.input;

import de.dorsalin.engine.camera.Camera;

import java.awt.event.KeyEvent;

public class FirstPersonControls
{
	private InputManager inputManager = null;
	
	private InputAction keyA = null;
	private InputAction keyD = null;
	private InputAction keyW = null;
	private InputAction keyS = null;
	
	private InputAction keyE = null;
	private InputAction keyQ = null;
	
	private InputAction mouseLeft = null;
	private InputAction mouseRight = null;
	private InputAction mouseUp = null;
	private InputAction mouseDown = null;
	
	private float speedMove = 0.2f;
	
	public FirstPersonControls(InputManager im)
	{
		inputManager = im;
		initInputActions();
	}
	
	private void initInputActions()
	{
		// Relative mode is turned on here and this class never turns it off, so the mouse drives
		// the view for as long as these controls are in use.
		inputManager.setEnabledRelativeMouseMode(true);
		
		keyA = new InputAction("Move cam left");
		keyD = new InputAction("Move cam right");
		keyW = new InputAction("Move cam forward");
		keyS = new InputAction("Move cam back");
		keyE = new InputAction("Move cam up");
		keyQ = new InputAction("Move cam down");
		
		mouseRight = new InputAction("Rotate cam left");
		mouseLeft = new InputAction("Rotate cam right");
		mouseUp = new InputAction("Rotate cam up");
		mouseDown = new InputAction("Rotate cam down");
		
		inputManager.assignKey(keyA, KeyEvent.VK_A);
		inputManager.assignKey(keyD, KeyEvent.VK_D);
		inputManager.assignKey(keyW, KeyEvent.VK_W);
		inputManager.assignKey(keyS, KeyEvent.VK_S);
		
		inputManager.assignKey(keyE, KeyEvent.VK_E);
		inputManager.assignKey(keyQ, KeyEvent.VK_Q);
		
		// In update, code 1 feeds rotateRight and code 0 feeds rotateLeft, whatever the labels
		// say; codes 2 and 3 feed rotateUp and rotateDown.
		inputManager.assignMouse(mouseRight, 1);
		inputManager.assignMouse(mouseLeft, 0);
		inputManager.assignMouse(mouseUp, 2);
		inputManager.assignMouse(mouseDown, 3);
	}
	
	public void setSpeedMove(float speed)
	{
		this.speedMove = speed;
	}
	
	public float getSpeedMove()
	{
		return speedMove;
	}
	
	public void update(long elapsedTime)
	{
		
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
		
		// All four turns run on every update and take the mouse amount without elapsedTime, so
		// turning follows mouse travel rather than frame time.
		Camera.getInstance().rotateDown(mouseDown.getAmount());
		Camera.getInstance().rotateUp(mouseUp.getAmount());
		Camera.getInstance().rotateRight(mouseRight.getAmount());
		Camera.getInstance().rotateLeft(mouseLeft.getAmount());
	}
}
