/*
 * Pairs an AWT display mode with a fullscreen flag; both are set once in the constructor, which
 * accepts a null mode without checking.
 */
package de.dorsalin.engine.resolution;

import java.awt.DisplayMode;

public class EngineDisplayMode
{
    private DisplayMode displayMode = null;
    private boolean fullscreen = false;
    
    public EngineDisplayMode( DisplayMode mode, boolean fullscreen )
    {
        this.displayMode = mode;
        this.fullscreen = fullscreen;
    }
    
    public DisplayMode getDisplayMode()
    {
        return this.displayMode;
    }
    
    public boolean isFullscreen()
    {
        return this.fullscreen;
    }
}
