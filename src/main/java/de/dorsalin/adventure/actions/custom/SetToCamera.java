/*
 * Selects the camera perspective with the given id on the first update and calls removeFirst
 * straight after; unlike PlayCameraFlight it saves no previous perspective, so finishUp has
 * nothing to restore.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.engine.camera.Camera;

import javax.media.opengl.GL;

public class SetToCamera extends AbstractAction {
	
	private int perpectiveId = -1;

	@Override
	public void update(long elapsedTime) {
		
		Camera.getInstance().setToCameraPerspective(perpectiveId);	
		ActionScheduler.getInstance().removeFirst();
		
	}
	

	@Override
	public void draw(GL gl) {
		
		
		
	}

	@Override
	public void finishUp() {
		
		
		
	}
	
	public SetToCamera(int id) {
		
		perpectiveId = id;
		
	}
	

}
