/*
 * Keeps one program-wide registry that maps names to meshes, reached through getInstance and
 * created eagerly when the class loads. Callers store meshes with add, look them up by name with
 * get, and empty the registry with clear.
 */
package de.dorsalin.engine.resource;

import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.util.Log;

import java.util.HashMap;
import java.util.logging.Level;

public class MeshManager
{
    private static MeshManager instance = new MeshManager();
    private HashMap<String, AbstractMesh> meshes = null;
    
    private MeshManager()
    {
        this.meshes = new HashMap<String, AbstractMesh>();
    }
    
    public static MeshManager getInstance()
    {
        return MeshManager.instance;
    }
    
    public void add( String name, AbstractMesh mesh )
    {
        // A duplicate name is not rejected: it only logs a warning, and the put below then
        // replaces the old mesh.
        if ( this.meshes.containsKey( name ) )
            Log.getLogger().log(
                Level.WARNING,
                "A mesh with the same name already existed in the mesh manager" +
                " and got replaced by the new one." );
        
        this.meshes.put( name, mesh );
    }
    
    public AbstractMesh get( String name )
    {
        return this.meshes.get( name );
    }
    
    public void clear()
    {
        this.meshes.clear();
    }
}
