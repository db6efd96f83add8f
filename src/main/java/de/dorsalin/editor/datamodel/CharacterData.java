/*
 * Character entity that passes mesh, name and script id unchanged to its base.
 */
package de.dorsalin.editor.datamodel;

public class CharacterData extends AbstractEntityData{

	public CharacterData(MeshData mesh, String name, String scriptId){
		super(mesh, name, scriptId);
	}
}
