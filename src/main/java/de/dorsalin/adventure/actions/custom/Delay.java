/*
 * Holds the queue for a fixed time: frame times add up until they reach the delay, then the action
 * dequeues itself.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;

import javax.media.opengl.GL;

public class Delay extends AbstractAction {

    private int delay = 0;

    private int cumulatedTime = 0;

    public Delay(int delay){
        this.delay = delay;
    }

    @Override
    public void update(long elapsedTime) {
        cumulatedTime += elapsedTime;

        // With delay 500 and frames of 16, the step leaves on the 32nd update at 512; a delay of 0
        // or less leaves on the first update.
        if(cumulatedTime >= delay){
            ActionScheduler.getInstance().removeFirst();
        }
    }

    @Override
    public void draw(GL gl) {
        //do nothing
    }

    @Override
    public void finishUp() {
        //do nothing
    }
}
