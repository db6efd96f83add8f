package de.dorsalin.adventure.enums;

/**
 * The states the game can be in. The current state is held by the StateManager and decides
 * what the game thread does with input, drawing and updates.
 */
public enum State {

	/**
	 * The menu is shown and the world is frozen.
	 */
	MENU,

	/**
	 * A chapter is being loaded. The loading information is drawn while this state holds.
	 */
	LOADING,

	/**
	 * Normal play: the player can interact with the world.
	 */
	NORMAL,

	/**
	 * A cut scene that can be skipped. Black bars are drawn and a click drops the current action.
	 */
	CINEMATIC,

	/**
	 * A cut scene that cannot be skipped.
	 */
	NO_INPUT_CINEMATIC,

	/**
	 * A running action blocks the input.
	 */
	NO_INPUT,

	/**
	 * A dialogue is running.
	 */
	TALK,

	/**
	 * A full-screen picture is shown.
	 */
	SHOW_SCREEN,

	/**
	 * The map view is shown.
	 */
	MAP,

	/**
	 * A close-up view is shown.
	 */
	CLOSE_UP,

	/**
	 * The level has been won.
	 */
	LEVEL_COMPLETE,

	/**
	 * The level has been lost.
	 */
	LEVEL_LOST;
}
