/*
 * Calls one named script method through the interpreter as a queued step, then dequeues itself, so
 * the call happens once, on the first frame the step is at the head.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.script.ScriptInterpreter;

import javax.media.opengl.GL;

public class CallScriptedMethod extends AbstractAction {

    private ScriptInterpreter interpreter = null;
    private String methodName = null;

    public CallScriptedMethod(ScriptInterpreter interpreter, String methodName){
        this.interpreter = interpreter;
        this.methodName = methodName;
    }

    @Override
    public void update(long elapsedTime) {
        interpreter.invokeMethod(methodName);
        // Assumes this action is the head, which holds because the scheduler only updates the
        // head.
        ActionScheduler.getInstance().removeFirst();
    }

    @Override
    public void finishUp() {
        //do nothing
    }

    @Override
    public void draw(GL gl) {
        //do nothing
    }
}
