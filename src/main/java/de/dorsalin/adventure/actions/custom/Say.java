/*
 * Shows a character's sentence as a full-width caption and plays the sentence's sound if it has
 * one. Each update adds the elapsed time and records the game state once. It switches to
 * State.TALK unless CINEMATIC or NO_INPUT_CINEMATIC was recorded. removeFirst is called when the
 * sound reports it has finished, or, without a sound, once the accumulated time reaches the
 * duration. finishUp restores the state, clears the caption, and stops and reloads the sound.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.conversation.Sentence;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.effect.ortho.TextAreaRenderer;
import de.dorsalin.engine.enums.Font;
import de.dorsalin.engine.material.Color4f;

import javax.media.opengl.GL;

public class Say extends AbstractAction {

	private TextAreaRenderer textAreaRenderer = null;

	private Sentence sentence = null;

	private boolean soundStarted = false;

	private int duration = 0;

	private long cumulatedTime = 0;


	private State backupState = null;

	public Say(Sentence s) {
		super(s.getCharacter());

		textAreaRenderer = new TextAreaRenderer(0, 0, Camera.getInstance().getViewPort().getWidth(), 10, 10,
				new Color4f(1.0f, 1.0f, 1.0f, 1.0f), new Color4f(0.0f, 0.0f, 0.0f, 0.65f));
		textAreaRenderer.getTextRenderer().setFont(Font.HELVETICA_18);

		textAreaRenderer.setText(getEntity().getScreenName()+":   \"" + s.getText()+"\"");

		sentence = s;
		
		// The display time is 100 per character, in elapsed-time units: a 25-character line stays
		// for 2500.
		duration = s.getText().length() * 100;
	}

	@Override
	public void finishUp() {

		// backupState is null if the sentence leaves before its first update; the state stays then.
		if(backupState != null)
			StateManager.getInstance().setState(backupState);	

		textAreaRenderer.setText(null);
		// draw checks for null, so a frame drawn after finishUp shows no caption.
		textAreaRenderer = null;

		if(sentence.getSound() != null) {
			sentence.getSound().stop();
			sentence.reloadSound();
		}

	}

	@Override
	public void update(long elapsedTime) {
		
		cumulatedTime += elapsedTime;

		if(backupState == null)
			backupState = StateManager.getInstance().getState();

		// TALK is set again on every update while a non-cinematic state was recorded.
		if(backupState != State.CINEMATIC && backupState != State.NO_INPUT_CINEMATIC)
			StateManager.getInstance().setState(State.TALK);


		if(sentence.getSound() != null) {
			if(!soundStarted) {
				sentence.getSound().play();
				soundStarted = true;
			}

			// When a sound exists the text-based duration is ignored, and the caption stays until
			// the sound ends.
			if(sentence.getSound().hasFinished()) {
				StateManager.getInstance().setState(backupState);
				ActionScheduler.getInstance().removeFirst();
			}

		}
		else if(cumulatedTime >= duration){
			StateManager.getInstance().setState(backupState);
			ActionScheduler.getInstance().removeFirst();
		}

	}

	@Override
	public void draw(GL gl) {
		
		if(textAreaRenderer != null)
			textAreaRenderer.draw();

	}
}
