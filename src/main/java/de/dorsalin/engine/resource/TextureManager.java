/*
 * Holds a single, eagerly created name-to-texture map for the whole program, shared through
 * getInstance. Textures are registered with add, fetched by name with get, and all dropped at once
 * with clear.
 */
package de.dorsalin.engine.resource;

import com.sun.opengl.util.texture.Texture;

import de.dorsalin.engine.util.Log;

import java.util.HashMap;
import java.util.logging.Level;

public class TextureManager
{
    private static TextureManager instance = new TextureManager();
    private HashMap<String, Texture> textures = null;

    private TextureManager()
    {
        this.textures = new HashMap<String, Texture>();
    }

    public static TextureManager getInstance()
    {
        return TextureManager.instance;
    }

    public void add( String name, Texture tex )
    {
        // Reusing a name only logs a warning; the put below still overwrites the earlier texture.
        if ( this.textures.containsKey( name ) )
            Log.getLogger().log(
                Level.WARNING,
                "A texture with the same name already existed in the texture manager" +
                " and got replaced by the new one." );

        this.textures.put( name, tex );
    }

    public Texture get( String name )
    {
        // Yields null when no texture is stored under the name.
        return this.textures.get( name );
    }

    public void clear()
    {
        this.textures.clear();
    }
}
