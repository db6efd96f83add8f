/*
 * Sets the game state to a fixed value on the first update and calls removeFirst. finishUp sets
 * the same state again, so that value also holds when finishUp runs without any update having
 * happened.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.StateManager;

import javax.media.opengl.GL;

public class SetToGameState extends AbstractAction {
	
	private State gameState = null;

	@Override
	public void update(long elapsedTime) {
		
		StateManager.getInstance().setState(gameState);
		ActionScheduler.getInstance().removeFirst();
	}

	@Override
	public void draw(GL gl) {
		
		
		
	}
	
	public SetToGameState(State state) {
		
		gameState = state;
		
	}

	@Override
	public void finishUp() {
		
		StateManager.getInstance().setState(gameState);
		
	}

}
