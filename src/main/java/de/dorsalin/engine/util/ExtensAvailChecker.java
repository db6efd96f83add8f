/*
 * Answers whether the current OpenGL context supports given extensions and how many texture units
 * it offers. Three checks search the GL_EXTENSIONS string for a name, while isAvailable defers to
 * JOGL's own lookup.
 */
package de.dorsalin.engine.util;

import javax.media.opengl.GL;

public class ExtensAvailChecker
{
    private static String getExtensions( GL gl )
    {
        return gl.glGetString(GL.GL_EXTENSIONS);
    }
    
    public static boolean isAvailableShadow( GL gl )
    {
        if( ExtensAvailChecker.getExtensions( gl ).indexOf("GL_ARB_shadow") != -1 )
          return true;
        else
          return false;
    }

    public static boolean isAvailableAmbientShadow( GL gl )
    {
        if( ExtensAvailChecker.getExtensions( gl ).indexOf("GL_ARB_shadow_ambient") != -1 )
          return true;
        else
          return false;
    }
    
    public static boolean isAvailableMultiTexturing( GL gl )
    {
        if( ExtensAvailChecker.getExtensions( gl ).indexOf("GL_ARB_multitexture") != -1 )
          return true;
        else
          return false;
    }

    public static boolean isAvailable( GL gl, String extensionName )
    {
        return gl.isExtensionAvailable( extensionName );
    }
    
    public static int getMaxNumTexUnits( GL gl )
    {
        // Without multitexturing the limit is not queried and 0 is returned.
        if( ExtensAvailChecker.isAvailableMultiTexturing( gl ) )
        {
            int maxTextureUnits[] = new int[1];
            // glGetIntegerv writes the limit into index 0 of the one-element array.
            gl.glGetIntegerv(GL.GL_MAX_TEXTURE_UNITS, maxTextureUnits, 0 );
            return maxTextureUnits[0];
        }
        else
        {
            return 0;
        }
    }
}
