package de.dorsalin.adventure.inventory;

import de.dorsalin.adventure.entity.item.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The base for every inventory. An inventory holds the items a playable character has picked up,
 * and the item the player is currently using.
 */
public abstract class AbstractInventory {

	/**
	 * The items in the inventory.
	 */
	private List<Item> items = new ArrayList<Item>();
	/**
	 * The item the player is currently using. Null if no item is selected.
	 */
	private Item selectedItem = null;

	/**
	 * Adds an item to the inventory. The item is added at once.
	 * @param item The item to add.
	 */
	public void add(Item item)
	{
		// There is no duplicate check: adding the same item twice stores it twice. Removing one
		// copy would leave contains true.
		items.add(item);
	}

	/**
	 * Returns whether an item is in the inventory.
	 * @param item The item to look for.
	 * @return True if the item is in the inventory.
	 */
	public boolean contains(Item item)
	{
		// Looks the item up with Item.equals.
		return items.contains(item);
	}

	/**
	 * Returns the item the player is currently using.
	 * @return The selected item, or null if no item is selected.
	 */
	public Item getSelectedInventoryItem()
	{
		return selectedItem;
	}

	/**
	 * Selects the item the player is using.
	 * @param item The item to select, or null to clear the selection.
	 */
	public void setSelectedInventoryItem(Item item)
	{
		// The selection is not checked against the list, so an item outside the inventory can be
		// selected.
		selectedItem = item;
	}
}
