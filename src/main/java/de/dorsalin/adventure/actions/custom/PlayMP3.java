/*
 * Plays an MP3 as a scheduled action in one of two modes. A concurrent sound is started and
 * removeFirst is called in the same update, so later actions run while it plays, and finishUp
 * leaves it playing. Otherwise the action starts the sound once, waits until hasFinished is true,
 * and finishUp stops it.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.engine.effect.sound.Mp3Sound;

import javax.media.opengl.GL;

public class PlayMP3 extends AbstractAction {

	private String path = null;

	private boolean concurrent = false;

	private boolean soundStarted = false;

	private Mp3Sound mp3 = null;


	public PlayMP3(String path, boolean loop, boolean concurrent) {

		this.path = path;
		this.concurrent = concurrent;

		mp3 = new Mp3Sound(path, loop);

	}



	@Override
	public void update(long elapsedTime) {

		if(concurrent) {
			mp3.play();
			ActionScheduler.getInstance().removeFirst();	
		}
		else {
			if(!soundStarted) {
				mp3.play();
				soundStarted = true;
			}

			if(mp3.hasFinished())
				ActionScheduler.getInstance().removeFirst();
		}


	}


	@Override
	public void draw(GL gl) {

	}


	@Override
	public void finishUp() {

		if(!concurrent) {
			mp3.stop();
			mp3 = null;
		}

	}
	
	/**
	 * Only a sound that is both looped and concurrent is stopped here; all other sounds are left
	 * alone.
	 */
	public void stop() {
		
		if(mp3.isLooped()) {
			if(concurrent) {
				mp3.stop();
			}
		}
		
	}

}
