/*
 * Runs a script string through the given ScriptInterpreter on the first update and calls
 * removeFirst right after, so the whole action takes a single update.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.script.ScriptInterpreter;

import javax.media.opengl.GL;

public class RunCode extends AbstractAction {

	private String code = null;

	private ScriptInterpreter interpreter = null;

	public RunCode(String code, ScriptInterpreter inter) {
		
		this.code = code;
		this.interpreter = inter;
	}


	@Override
	public void update(long elapsedTime) {
		interpreter.runCode(code);
		ActionScheduler.getInstance().removeFirst();

	}


	@Override
	public void draw(GL gl) {

	}


	@Override
	public void finishUp() {
		
	}

}
