package de.dorsalin.engine.controller;

/**
 * Passing elapsed time lets motion speed stay independent of frame rate.
 */
public interface ControllerIface {
	
	/**
	 * This method should be called containing the time used for performing the previous frame.
	 * Controller implementations need to take into account that rendering frames one
	 * cannot be assured. Use this method to bind controller actions to the current time instead of 
	 * a custom number of frames to render.
	 * @param elapsedTime
	 */
	public void update(long elapsedTime);

}
