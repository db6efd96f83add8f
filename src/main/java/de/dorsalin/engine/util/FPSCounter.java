/*
 * Counts update calls as frames and, once the summed elapsed time passes 1000, publishes that
 * count as the frame rate; draw then prints it right-aligned in the viewport at height y.
 */
package de.dorsalin.engine.util;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.effect.ortho.TextRenderer;

import javax.media.opengl.GL;

public class FPSCounter
{
    private TextRenderer textRenderer = null;
    
    private long cumulatedTime = 0;
    private int counter = 0;
    private int currentFps = 0;
    private int y = 0;
    private int margin = 0;

    public FPSCounter( int y, int rightMargin )
    {
        this.y = y;
        this.margin = rightMargin;
        this.textRenderer = new TextRenderer();
    }

    public void update( long elapsedTime )
    {
        this.cumulatedTime += elapsedTime;

        this.counter++;
        // Example: updates of 16 each reach 1008 on the 63rd call, so currentFps becomes 63; any
        // time beyond 1000 is dropped by the reset.
        if( this.cumulatedTime > 1000 )
        {
            this.currentFps = this.counter;
            this.counter = 0;
            this.cumulatedTime = 0;
        }
    }

    public void draw( GL gl )
    {
        // Calculate the position
        this.textRenderer.drawString( "FPS: " + this.currentFps, 
            Camera.getInstance().getViewPort().getWidth() - 
            this.textRenderer.getStringWidth( "FPS: " + this.currentFps ) - this.margin, this.y );
    }

    public String toString()
    {
        return "FPS: " + this.currentFps;
    }
}
