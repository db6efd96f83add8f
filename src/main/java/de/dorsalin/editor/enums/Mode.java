/*
 * Editor modes; these five constants are the only values.
 */
package de.dorsalin.editor.enums;

public enum Mode {
	CONSTRUCTION,	
	RECORDER,		
	PATH_GRID,	    
	PATH_CREATOR,	
	TRIGGER;
}
