package de.dorsalin.engine.camera;

import javax.media.opengl.GL;

/**
 * The OpenGL viewport rectangle of the camera in window pixels, with the origin in the lower left
 * corner as glViewport expects it.
 * 
 * @see Camera
 */
public class CameraViewPort 
{
	private int x 		= 0;
	private int y 		= 0;
	private int width 	= 0;
	private int height 	= 0;
	
	/**
	 * Creates a new viewport
	 * @param x - the left edge in pixels
	 * @param y - the lower edge in pixels
	 * @param width - the width in pixels
	 * @param height - the height in pixels
	 */
	public CameraViewPort(int x, int y, int width, int height)
	{
		// There are no checks: zero or negative sizes reach glViewport unchanged.
		setTo(x, y, width, height);
	}
	
	/**
	 * Overwrites the rectangle, e.g. when the window is reshaped. GL sees the change at the next
	 * update.
	 * @param x - the left edge in pixels
	 * @param y - the lower edge in pixels
	 * @param w - the width in pixels
	 * @param h - the height in pixels
	 */
	public void setTo(int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}
	
	/**
	 * Sends the rectangle to GL with glViewport
	 * @param gl
	 */
	public void update(GL gl)
	{
		// Only this call changes GL state, so it needs the GL context current; setTo alone changes
		// nothing on screen.
		gl.glViewport(x, y, width, height);
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getY()
	{
		return y;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
}
