package de.dorsalin.engine.input;

import de.dorsalin.engine.camera.Camera;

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
	 * Move speed is far lower than in the mouse-look class (0.01 vs 0.2) for the same move calls.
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
		
		inputManager.assignKey(keyA, 65);
		inputManager.assignKey(keyD, 68);
		inputManager.assignKey(keyW, 87);
		inputManager.assignKey(keyS, 83);
		
		inputManager.assignKey(keyE, 69);
		inputManager.assignKey(keyQ, 81);
		
		// 37 to 40 are the left, up, right and down arrow key codes.
		inputManager.assignKey(keyRight, 39);
		inputManager.assignKey(keyLeft, 37);
		inputManager.assignKey(keyUp, 38);
		inputManager.assignKey(keyDown, 40);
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
	 * Rotation is speedRotate times elapsedTime, e.g. 0.2 times a 16 ms frame gives 3.2 per frame.
	 * Opposite keys pressed together cancel out.
	 */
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
		
		// Each arrow key rotates independently, so diagonal rotation works by holding two keys.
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
		
	}
}
