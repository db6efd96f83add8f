package de.dorsalin.adventure.entity.character;

import de.dorsalin.adventure.entity.item.Item;
import de.dorsalin.adventure.inventory.AbstractInventory;
import de.dorsalin.adventure.structure.Room;
import de.dorsalin.engine.geometry.AbstractMesh;

/**
 * Class that represents a playable character.
 * A playable character is the visual representation of the player in the 
 * game.
 * Each playable character holds an own inventory to store items.
 */
public class PlayableCharacter extends AbstractCharacter {

	/**
	 * Each playable character holds an inventory of items.
	 */
	private AbstractInventory inventory = null;
	
	/**
	 * Reference to the room the player was previously in.
	 * This room is necessary for example when the player enters one of the 
	 * transit rooms between two maps.
	 * In that case the player will automatically be transferred to another location in another room.
	 * If this room is null, the player will be transferred to the default room of the new scene.
	 */
	private Room previousRoom = null;
	
	/**
	 * Create a new playable character with specific visual representation.
	 * @param mesh The mesh that represents the character.
	 * @param inventory The inventory of the character.
	 */
	public PlayableCharacter(AbstractMesh mesh, AbstractInventory inventory)
	{
		// The inventory may be replaced later through setInventory. Every inventory-based method
		// assumes it is non-null.
		super(mesh);
		this.inventory = inventory;
	}
	
	/**
	 * Returns the room that was previously visited.
	 * @return The room that was previously visited. 
	 * Null if no room was visited yet.
	 */
	public Room getPreviousRoom()
	{
		return previousRoom;
	}
	
	/**
	 * Sets the room that was visited before moving to the current room.
	 * @param room The room that was previously visited.
	 */
	public void setPreviousRoom(Room room)
	{
		previousRoom = room;
	}
	
	/**
	 * Sets the inventory of the character.
	 * @param inventory The new inventory.
	 */
	public void setInventory(AbstractInventory inventory)
	{
		this.inventory = inventory;
	}
	
	/**
	 * Returns the current inventory of the character.
	 * @return The current inventory of the character.
	 */
	public AbstractInventory getInventory()
	{
		return inventory;
	}
	
	/**
	 * Adds a new item to the character's inventory.
	 * @param item The item to add.
	 */
	public void pickUp(Item item)
	{
		// Items that refuse pickup are silently ignored and stay in the room.
		if (!item.canBePickedUp())
			return;
		// The item is added to the inventory before it is removed from the room. The character
		// must be in a room, otherwise getRoom() returns null and the call fails after the item
		// has already been added.
		inventory.add(item);
		getRoom().removeItem(item);
	}
	
	/**
	 * Returns true if the character is currently using an item in his inventory.
	 * @param item The item to check whether he's currently using it or not.
	 * @return True if he's currently using the item.
	 */
	public boolean uses(Item item)
	{
		// The argument's equals is used, so a null item throws here, while a null selection simply
		// yields false.
		if (item.equals(getInventory().getSelectedInventoryItem()))
			return true;
		return false;
	}
}
