/*
 * Moves an entity left in global space at a fixed speed for a fixed time, then dequeues itself.
 * finishUp then translates along -X by whatever part of speed times duration the frames did not
 * cover. Input is blocked unless a cinematic state is active, and the state seen first is restored
 * in finishUp.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.entity.AbstractEntity;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.StateManager;

import javax.media.opengl.GL;

public class MoveLeft extends AbstractAction {

    private float speed = 0f;
    private int dur = 0;

    private float distanceToGo = 0f;
    private float distanceSoFar = 0f;

    private long cumulatedTime = 0;

    private State backupState = null;

    public MoveLeft(AbstractEntity entity, float speed, int duration){
        super(entity);

        this.speed = speed;
        this.dur = duration;

        this.distanceToGo = this.speed*dur;
    }

    @Override
    public void update(long elapsedTime) {
        cumulatedTime += elapsedTime;

        // Taken before NO_INPUT is forced, so the restore returns the earlier state instead of
        // NO_INPUT.
        if(backupState == null){
            backupState = StateManager.getInstance().getState();
        }

        if(StateManager.getInstance().getState() != State.NO_INPUT_CINEMATIC){
            StateManager.getInstance().setState(State.NO_INPUT);
        }

        // The crossing frame does not move. With speed 0.02, duration 100 and frames of 40, the
        // entity moves 0.8 at 40 and 80, and at 120 finishUp adds the missing 0.4.
        if(cumulatedTime < dur){
            getEntity().getMesh().moveLeftGlobal(speed, elapsedTime);

            distanceSoFar += speed*elapsedTime;
        } else {
            ActionScheduler.getInstance().removeFirst();
        }
    }

    @Override
    public void draw(GL gl) {
        //do nothing
    }

    @Override
    public void finishUp() {
        distanceToGo -= distanceSoFar;

        // Only positive leftovers are applied; if the action is removed before any update, the
        // whole distance is applied at once.
        if(distanceToGo > 0){
            getEntity().getMesh().translateX(-distanceToGo);
        }

        // backupState is null if the action leaves before its first update; the state stays then.
        if(backupState != null)
            StateManager.getInstance().setState(backupState);
    }
}
