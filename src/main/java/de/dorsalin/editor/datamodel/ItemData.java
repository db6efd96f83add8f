/*
 * Item entity that adds an inventory image path and a pick-up flag, which stays true because
 * nothing here changes it.
 */
package de.dorsalin.editor.datamodel;

public class ItemData extends AbstractEntityData{

	private boolean canBePickedUp 	 = true;
	private String inventoryImgPath = null;
	
	public ItemData(MeshData mesh, String name, String scriptId, String inventImg){
		super(mesh, name, scriptId);
		this.inventoryImgPath = inventImg;
	}
	
	public boolean canBePickedUp(){
		return this.canBePickedUp;
	}
	
	public String getInventoryImgPath(){
		return this.inventoryImgPath;
	}
}
