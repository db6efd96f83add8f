/*
 * Prop entity that passes a null name, so getName returns null.
 */
package de.dorsalin.editor.datamodel;

public class PropData extends AbstractEntityData{

	public PropData(MeshData mesh, String scriptId){
		super(mesh, null, scriptId);
	}
}
