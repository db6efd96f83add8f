/*
 * Covers the viewport with a color rectangle whose alpha rises from 0 to 1 over the fade time,
 * holds it for keepFadedTime more, then dequeues itself. Every update forces NO_INPUT. The state
 * found on the first update is restored at the end or when the action is removed early.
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

public class FadeOut extends AbstractAction {

    private int fadeDuration = 0;
    private int keepFadedTime = 0;
    private long cumulatedTime = 0;

    private State backupState = null;

    private RectangleRenderer rectRenderer = null;

    public FadeOut(float r, float g, float b, int fadingTime, int keepFadedTime){
        fadeDuration = fadingTime;

        this.keepFadedTime = keepFadedTime;

        rectRenderer = new RectangleRenderer(new Color4f(r, g, b, 0.0f));
    }

    @Override
    public void update(long elapsedTime) {
        // Saved before NO_INPUT is forced, so the restore brings back the earlier state rather
        // than NO_INPUT.
        if(backupState == null){
            backupState = StateManager.getInstance().getState();
        }

        StateManager.getInstance().setState(State.NO_INPUT);

        cumulatedTime += elapsedTime;

        // The value keeps rising during the hold phase; with fade 500 the alpha is 0.5 at 250 ms
        // and 1.6 at 800 ms.
        rectRenderer.getColor().setAlpha(cumulatedTime/(float)fadeDuration);

        //fade has finished
        if(cumulatedTime >= fadeDuration + keepFadedTime){
            ActionScheduler.getInstance().removeFirst();

            StateManager.getInstance().setState(backupState);
        }
    }

    @Override
    public void draw(GL gl) {
        // Keeps the screen covered through the hold phase while this action stays the queue head.
        rectRenderer.drawRectangle(0, 0, Camera.getInstance().getViewPort().getWidth(), Camera.getInstance().getViewPort().getHeight());
    }

    @Override
    public void finishUp() {
        // backupState is null if the action leaves before its first update; the state stays then.
        if(backupState != null)
            StateManager.getInstance().setState(backupState);
    }
}
