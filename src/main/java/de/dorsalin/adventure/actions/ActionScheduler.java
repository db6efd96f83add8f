/*
 * Keeps one scheduler with a sequential queue, where only the head is updated and drawn each
 * frame, and a list of concurrent actions that all run every frame. Sequential actions usually
 * dequeue themselves through removeFirst or poll, and both call finishUp before the action leaves.
 * Concurrent actions join and leave through pending lists that update applies only after the head
 * has run. So a change requested during a frame takes effect later in that frame or in the next
 * one, never while the list is being iterated.
 */
package de.dorsalin.adventure.actions;

import de.dorsalin.adventure.actions.custom.RunCode;
import de.dorsalin.adventure.actions.custom.concurrent.AbstractConcurrentAction;
import de.dorsalin.adventure.script.ScriptInterpreter;

import java.util.LinkedList;
import java.util.List;

import javax.media.opengl.GL;

public class ActionScheduler {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static ActionScheduler instance = new ActionScheduler();

    private LinkedList<AbstractAction> queue = null;

    private LinkedList<AbstractConcurrentAction> queueConcurrent = null;
    /**
     * Public so that script code can reach it; RunCode steps built by add append to it.
     */
    public LinkedList<AbstractConcurrentAction> concurrentActionsToAdd = null;
    private LinkedList<AbstractConcurrentAction> concurrentActionsToRemove = null;

    private ActionScheduler(){
        queue = new LinkedList<AbstractAction>();
        concurrentActionsToAdd = new LinkedList<AbstractConcurrentAction>();
        concurrentActionsToRemove = new LinkedList<AbstractConcurrentAction>();
        queueConcurrent = new LinkedList<AbstractConcurrentAction>();
    }

    public static ActionScheduler getInstance(){
        return instance;
    }

    public LinkedList<AbstractAction> getQueue(){
        return queue;
    }

    public void add(AbstractAction action){
        queue.add(action);
    }

    /**
     * Binds the action in the interpreter under a name built from its hash code, then queues a
     * RunCode step whose script adds it to the pending list. The concurrent action therefore
     * starts only when that step reaches the head of the queue. The script expects a variable
     * named scheduler in the interpreter.
     */
    public void add(AbstractConcurrentAction action, ScriptInterpreter interpreter){
        String scriptId = "action"+Integer.toString(action.hashCode());

        interpreter.bindVariable(scriptId, action);

        queue.add(new RunCode("scheduler.concurrentActionsToAdd.add("+scriptId+")", interpreter));
    }

    /**
     * Copies and empties the queue before calling finishUp, so finishUp code that touches the
     * queue sees it empty and does not disturb this loop.
     */
    public void clear(){
        List<AbstractAction> list = new LinkedList<AbstractAction>();
        list.addAll(queue);

        queue.clear();

        for(AbstractAction action: list){
            action.finishUp();
        }
    }

    /**
     * finishUp runs while the action is still the head; an empty queue is left alone.
     */
    public void removeFirst(){
        if(queue.size() > 0){
            getFirst().finishUp();
            queue.remove();
        }
    }

    public void removeConcurrentAction(AbstractConcurrentAction action){
        concurrentActionsToRemove.add(action);
    }

    public AbstractAction getFirst(){
        return queue.peek();
    }

    /**
     * Same as removeFirst but returns the removed head, or null when the queue is empty.
     */
    public AbstractAction poll(){
        if(queue.size() > 0){
            getFirst().finishUp();
        }

        return queue.poll();
    }

    /**
     * Returns a separate list, so callers can iterate it while actions dequeue themselves.
     */
    public LinkedList<AbstractAction> getGameActions(){
        LinkedList<AbstractAction> actions = new LinkedList<AbstractAction>();

        for(AbstractAction a: queue){
            actions.add(a);
        }

        return actions;
    }

    public void update(long elapsedTime){
        if(queue.peek() != null)
            queue.peek().update(elapsedTime);

        // Removals happen before additions, so an action both removed and added in the same frame
        // ends up running. An action added twice stays in the list once after one removal.
        for(AbstractConcurrentAction a: concurrentActionsToRemove){
            a.finishUp();
            queueConcurrent.remove(a);
        }

        concurrentActionsToRemove.clear();

        // Actions queued here by the head's RunCode in this frame are updated in the same frame,
        // below.
        queueConcurrent.addAll(concurrentActionsToAdd);

        concurrentActionsToAdd.clear();

        for(AbstractConcurrentAction cga: queueConcurrent)
            cga.update(elapsedTime);
    }

    /**
     * Draws the head first, then each concurrent action over it in list order.
     */
    public void draw(GL gl){
        if(queue.peek() != null)
            queue.peek().draw(gl);

        for(AbstractConcurrentAction cga: queueConcurrent)
            cga.draw(gl);
    }
}
