/*
 * Shows an image over the whole viewport for a fixed time, optionally with an MP3 that plays once.
 * Each update adds the elapsed time, records the game state once and sets State.SHOW_SCREEN. Once
 * the total reaches the duration, the saved state is restored and removeFirst is called. draw
 * renders the image at the current viewport size every frame, and finishUp restores the state and
 * stops any sound.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.effect.ortho.ImageRenderer;
import de.dorsalin.engine.effect.ortho.OverlayImage;
import de.dorsalin.engine.effect.sound.Mp3Sound;

import javax.media.opengl.GL;

@Deprecated
public class ShowScreen extends AbstractAction {


	private ImageRenderer imgRenderer = null;

	private OverlayImage image = null;

	private int duration = 0;

	private long cumulatedTime = 0;

	private Mp3Sound sound = null;

	private boolean soundStarted = false;

	private State backupState = null;

	public ShowScreen(String imgFile, int duration) {

		imgRenderer = new ImageRenderer();

		// The image is sized from the viewport at construction, while draw uses the viewport size
		// at draw time.
		image = new OverlayImage(imgFile, Camera.getInstance().getViewPort().getWidth(), Camera.getInstance().getViewPort().getHeight());

		this.duration = duration;


	}

	public ShowScreen(String imgFile, String mp3File, int duration) {

		this(imgFile, duration);

		sound = new Mp3Sound(mp3File, false);

	}


	@Override
	public void update(long elapsedTime) {

		cumulatedTime += elapsedTime;

		if(backupState == null)
			backupState = StateManager.getInstance().getState();

		StateManager.getInstance().setState(State.SHOW_SCREEN);

		if(sound != null) {


			if(!soundStarted) {

				sound.play();
				soundStarted = true;

				try {

					// Blocks the calling thread for 100 ms right after the sound starts; this
					// happens once, because soundStarted is already set.
					Thread.sleep(100);
				}
				catch(InterruptedException e) {
					e.printStackTrace();
				}

			}


		}



		// Only the duration decides the end; the sound's length is not checked, and finishUp stops
		// a sound that is still playing.
		if(cumulatedTime >= duration) {
			StateManager.getInstance().setState(backupState);
			ActionScheduler.getInstance().removeFirst();
		}

	}

	@Override
	public void draw(GL gl) {

		imgRenderer.drawImage(0, 0, Camera.getInstance().getViewPort().getWidth(), Camera.getInstance().getViewPort().getHeight(), image);

	}

	@Override
	public void finishUp() {


		// backupState is null if the screen leaves before its first update; the state stays then.
		if(backupState != null)
			StateManager.getInstance().setState(backupState);

		if(sound != null) {
			sound.stop();
			sound = null;
		}

	}
}
