package de.dorsalin.adventure.structure;

import de.dorsalin.adventure.enums.State;

/**
 * <p>
 * A class which allows to track the <code>State</code> of the gaming thread.
 * </p>
 * 
 */
public class StateManager {

    /**
     * The program starts in MENU until setState is called.
     */
    private State currentState = State.MENU;
    /**
     * Created eagerly when the class loads, so every getInstance call returns the same object.
     */
    private static StateManager instance = new StateManager();

    /**
     * Default constructor
     */
    private StateManager() {
    }

    /**
     * Returns the single instance of <code>StateManager</code>
     * 
     * @return {@link de.dorsalin.adventure.structure.StateManager}
     */
    public static StateManager getInstance() {
	return instance;
    }
    
    /**
     * Sets a desired state out of de.dorsalin.adventure.enums.State
     * 
     * @param state
     */
    public void setState(State state) {
	currentState = state;
    }

    /**
     * Returns the current <code>State</code> program is in
     * 
     * @return the currentState
     */
    public State getState() {
	return currentState;
    }

    /**
     * Tells whether current <code>State</code> equals to a desired one
     * 
     * @param state
     * @return
     */
    public boolean equals(State state) {
	return currentState.equals(state);
    }

}
