package de.dorsalin.adventure.entity.item;

import de.dorsalin.adventure.entity.AbstractEntity;
import de.dorsalin.engine.effect.ortho.OverlayImage;
import de.dorsalin.engine.geometry.AbstractMesh;

/**
 * This class represents an object in the world the player can pick up.
 * Once picked up, the item lives in the player's inventory, where it is shown by its inventory image.
 */
public class Item extends AbstractEntity {

	/**
	 * The image that represents the item in the inventory.
	 * It is kept apart from the mesh, because the mesh is destroyed once the item is picked up.
	 */
	private OverlayImage inventoryImage = null;
	/**
	 * True if the player can pick up this item.
	 */
	private boolean canBePickedUp = true;

	/**
	 * Create a new item.
	 * @param mesh The mesh that represents the item in the world.
	 */
	public Item(AbstractMesh mesh)
	{
		// The mesh is handed to AbstractEntity; the inventory image stays null until
		// setInventoryImage is called.
		super(mesh);
	}

	/**
	 * Sets the image that represents the item in the inventory.
	 * A texture is created, so this has to be called on the thread that owns the GL context.
	 * @param path The path to the image file.
	 */
	public void setInventoryImage(String path)
	{
		// Each call creates a new image and replaces the stored reference.
		inventoryImage = new OverlayImage(path);
	}

	/**
	 * Returns the image that represents the item in the inventory.
	 * @return The inventory image, or null if none has been set.
	 */
	public OverlayImage getInventoryImage()
	{
		return inventoryImage;
	}

	/**
	 * Sets whether the player can pick up this item.
	 * @param pickable True if the item can be picked up.
	 */
	public void setCanBePickedUp(boolean pickable)
	{
		// Only stores the flag; nothing in this class acts on it, so the code handling a pick-up
		// has to ask canBePickedUp.
		canBePickedUp = pickable;
	}

	/**
	 * Returns whether the player can pick up this item.
	 * @return True if the item can be picked up.
	 */
	public boolean canBePickedUp()
	{
		return canBePickedUp;
	}
}
