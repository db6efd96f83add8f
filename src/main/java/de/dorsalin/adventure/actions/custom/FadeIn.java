/*
 * Covers the viewport with a solid color rectangle whose alpha falls from 1 to 0 over the fade
 * time, then dequeues itself. Every update forces NO_INPUT. The state found on the first update is
 * restored when the fade ends or the action is removed early.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.effect.ortho.RectangleRenderer;
import de.dorsalin.engine.material.Color4f;

import javax.media.opengl.GL;

public class FadeIn extends AbstractAction {

    private int fadeDuration = 0;
    private long cumulatedTime = 0;

    private State backupState = null;

    private RectangleRenderer rectRenderer = null;

    public FadeIn(float r, float g, float b, int fadingTime){
        fadeDuration = fadingTime;

        rectRenderer = new RectangleRenderer(new Color4f(r, g, b, 1.0f));
    }

    @Override
    public void update(long elapsedTime) {
        // Saved before NO_INPUT is forced, so the restore brings back the earlier state and not
        // NO_INPUT.
        if(backupState == null){
            backupState = StateManager.getInstance().getState();
        }

        // Set on every frame, not once, so input stays blocked even if other code changes the
        // state during the fade.
        StateManager.getInstance().setState(State.NO_INPUT);

        cumulatedTime += elapsedTime;

        // Example: fade time 1000 and 400 ms elapsed give alpha 0.6. On the last update the alpha
        // can drop below 0, but the action is dequeued in that same update.
        rectRenderer.getColor().setAlpha(1.0f - (cumulatedTime/(float)fadeDuration));

        if(cumulatedTime >= fadeDuration){
            ActionScheduler.getInstance().removeFirst();

            StateManager.getInstance().setState(backupState);
        }
    }

    @Override
    public void draw(GL gl) {
        // Fills the viewport from its origin; it is only drawn while this action is the queue
        // head.
        rectRenderer.drawRectangle(0, 0, Camera.getInstance().getViewPort().getWidth(), Camera.getInstance().getViewPort().getHeight());
    }

    @Override
    public void finishUp() {
        // backupState is null if the action leaves before its first update; the state stays then.
        if(backupState != null)
            StateManager.getInstance().setState(backupState);
    }
}
