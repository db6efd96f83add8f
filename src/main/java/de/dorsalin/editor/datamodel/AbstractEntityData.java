package de.dorsalin.editor.datamodel;

/**
 * Base for placed entities; holds no state beyond the constructor arguments and exposes no
 * setters.
 */
public abstract class AbstractEntityData {

	/**
	 * reference to a mesh to determine type
	 */
	private MeshData mesh		 = null;
	/**
	 * name of the entity
	 */
	private String name			 = "Give me a name, please!";
	/**
	 * script id of the entity; its handlers in the room script are named after it
	 */
	private String scriptId		 = null;
	
	/**
	 * Arguments are stored as given, so a null name replaces the default placeholder name.
	 */
	public AbstractEntityData(MeshData mesh, String name, String scriptId){
		this.mesh 	   = mesh;
		this.name 	   = name;
		this.scriptId  = scriptId;
	}
	
	public String getName(){
		return this.name;
	}
	
	public MeshData getMesh(){
		return this.mesh;
	}
	
	public String getScriptId(){
		return this.scriptId;
	}
}
