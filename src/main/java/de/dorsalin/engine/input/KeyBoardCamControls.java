/*
 * Drives the shared Camera from the keyboard alone: W, A, S, D, E and Q move it, and the arrow
 * keys turn it. The constructor creates every action and registers it with the input manager, and
 * update polls them once per call. Movement hands speedMove and elapsedTime to the camera
 * separately, while turning multiplies speedRotate by elapsedTime itself, so both scale with frame
 * time.
 */
package de.dorsalin.engine.input;

import de.dorsalin.engine.camera.Camera;

import java.awt.event.KeyEvent;

/**
 * 
 * Use keys W, A, S, D, E, Q for moving the camera.
 * Use arrow keys for rotating the camera.
 * 
 */
public class KeyBoardCamControls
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
	
	/**
	 * Default move and turn speeds; the setters accept any value, with no check for zero or
	 * negative input.
	 */
	private float speedMove = 0.01f;
	private float speedRotate = 0.2f;
	
	public KeyBoardCamControls(InputManager im)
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
	
	public void update(long elapsedTime)
	{
		// Each key is tested on its own, so if opposite keys are held together, both moves are
		// sent in the same update.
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
		
		if (keyRight.isPressed())
		{
			// With speedRotate 0.2 and elapsedTime 16, the camera turns by 0.2 * 16 = 3.2 in this
			// update.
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
		
	}
}
