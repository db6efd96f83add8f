/*
 * Fades an entity linearly from the diffuse alpha it had when the action was built to a goal alpha
 * over a duration, then dequeues itself. The state found on the first update is saved and set
 * again when the fade ends or the action is removed early.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.entity.AbstractEntity;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.StateManager;

import javax.media.opengl.GL;

public class FadeEntityToTransparent extends AbstractAction {

    private int fadeDuration = 0;
    private long cumulatedTime = 0;
    private float startAlpha = 0;
    private float goalAlpha = 0;

    private State backupState = null;

    public FadeEntityToTransparent(AbstractEntity entity, float goalAlpha, int dur){
        super(entity);

        fadeDuration = dur;
        this.goalAlpha = goalAlpha;
        // Read at construction, so the fade starts from this value even if the material changes
        // before the action runs.
        startAlpha = entity.getMesh().getMaterial().getDiffuse().alpha;
    }

    @Override
    public void update(long elapsedTime) {
        if(backupState == null){
            backupState = StateManager.getInstance().getState();
        }

        cumulatedTime += elapsedTime;

        //get current alpha (linear interpolation)
        float factor = cumulatedTime/(float)fadeDuration;
        // Example: start 1.0, goal 0.0, duration 1000; after 250 ms the factor is 0.25 and the
        // alpha 0.75. The last frame can pass the duration, so the factor can exceed 1.
        float newAlpha = startAlpha + factor*(goalAlpha-startAlpha);

        getEntity().getMesh().setTransparency(newAlpha);

        if(cumulatedTime >= fadeDuration){
            // removeFirst calls finishUp, which sets the goal alpha exactly and so replaces any
            // value past the goal from the last frame.
            ActionScheduler.getInstance().removeFirst();

            StateManager.getInstance().setState(backupState);
        }
    }

    @Override
    public void draw(GL gl) {
        //do nothing
    }

    @Override
    public void finishUp() {
        getEntity().getMesh().setTransparency(goalAlpha);

        // backupState is null if the action leaves before its first update; the state stays then.
        if(backupState != null)
            StateManager.getInstance().setState(backupState);
    }
}
