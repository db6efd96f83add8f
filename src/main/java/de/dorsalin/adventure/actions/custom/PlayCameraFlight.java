/*
 * Plays a recorded camera flight from a file through a temporary perspective registered under id
 * -100. When the CamPlayer is not playing, an update saves the game state and the current
 * perspective id. It then switches to CINEMATIC unless the state is NO_INPUT_CINEMATIC, installs
 * and selects the temporary perspective, and starts playback. While playing, the player advances
 * by the elapsed time. When playback stops, the saved perspective and state come back, perspective
 * -100 is removed and removeFirst is called.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.CameraPerspective;
import de.dorsalin.engine.camera.recorder.CamPlayer;

import javax.media.opengl.GL;

public class PlayCameraFlight extends AbstractAction {

	private CamPlayer player = null;

	private CameraPerspective tempPerspective = null;

	/**
	 * Stays -1 until the first update copies the active perspective id into it.
	 */
	private int backupPerspId = -1;

	private State backupState = null;

	public PlayCameraFlight(String recFile) {
		player = new CamPlayer(recFile);

		tempPerspective = new CameraPerspective(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.1f, 2000.0f);
	}


	@Override
	public void update(long elapsedTime) {
		
		// The null check keeps the state recorded first, even if this block runs again.
		if(!player.isPlaying()) {
			if(backupState == null)
				backupState = StateManager.getInstance().getState();


			if(backupState != State.NO_INPUT_CINEMATIC)
				StateManager.getInstance().setState(State.CINEMATIC);
			
			backupPerspId = Camera.getInstance().getCurrentCamPerspectiveId();
			
			Camera.getInstance().addCameraPerspective(tempPerspective, -100);
			Camera.getInstance().setToCameraPerspective(-100);

			player.start();


		}

		if(player.isPlaying())
			player.update(elapsedTime);

		
		// This is checked again after player.update, so a flight that ends during this frame is
		// wrapped up in the same update.
		if(!player.isPlaying()) {
			
			Camera.getInstance().setToCameraPerspective(backupPerspId);
			StateManager.getInstance().setState(backupState);
			Camera.getInstance().removeCameraPerspective(-100);
			
			ActionScheduler.getInstance().removeFirst();
		}
		

	}


	@Override
	public void draw(GL gl) {

	}


	@Override
	public void finishUp() {
		// Before the first update neither camera nor state were changed, so there is nothing to restore.
		if(backupState == null)
			return;
		Camera.getInstance().setToCameraPerspective(backupPerspId);
		StateManager.getInstance().setState(backupState);
		Camera.getInstance().removeCameraPerspective(-100);
		
	}

}
