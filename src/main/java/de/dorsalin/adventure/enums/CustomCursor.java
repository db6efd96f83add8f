package de.dorsalin.adventure.enums;

/**
 * The ids of the mouse cursors the game can show. Each id is the key of a cursor image
 * in the CursorManager.
 */
public enum CustomCursor {

	/**
	 * The default cursor.
	 */
	NORMAL;
}
