/*
 * Draws the JVM's current heap use in megabytes as text at height y, right-aligned so its end sits
 * margin units from the viewport's right edge.
 */
package de.dorsalin.engine.util;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.effect.ortho.TextRenderer;

import javax.media.opengl.GL;

public class HeapSizeDrawer
{
    private TextRenderer textRenderer = null;

    private int y = 0;
    private int margin = 0;

    public HeapSizeDrawer( int y, int rightMargin )
    {
        this.y = y;
        this.margin = rightMargin;
    this.textRenderer= new TextRenderer();


    }

    public void draw( GL gl )
    {
        Runtime runtime = Runtime.getRuntime();
        // Used memory is allocated heap minus its free part, in bytes; dividing by 1048576 (2^20)
        // below truncates to whole megabytes.
        long inuse = runtime.totalMemory()-runtime.freeMemory();

        this.textRenderer.drawString( "Used heap space: " + inuse/1048576 + " MB",
            Camera.getInstance().getViewPort().getWidth() - 
            this.textRenderer.getStringWidth( "Used heap space: " + inuse/1048576 + " MB" ) -
            this.margin,
            this.y );
    }
}
