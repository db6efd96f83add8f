package de.dorsalin.adventure.entity.hotspot;

import de.dorsalin.adventure.entity.AbstractEntity;
import de.dorsalin.engine.camera.culling.ViewingFrustum;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.Point3D;

import javax.media.opengl.GL;

/**
 * A common base for a hotspot. 
 * A hotspot is an area that is clickable or examinable and will trigger an 
 * action then. 
 * The base contains a proper implementation for standard used stuff like enabling or screen name.
 */
public abstract class AbstractInteractiveHotspot extends AbstractEntity {

	/**
	 * The position of the hotspot.
	 */
	private Point3D position = null;
	/**
	 * Determines whether this entity is enabled or not.
	 */
	private boolean enabled = true;
	/**
	 * Determines whether this item only triggers when an item has been clicked.
	 * Use this option for conversations or actions that need to be unlocked by another item first.
	 * If this is true, the hotspot can only be activated when an inventory item is used on it.
	 * If this is false, it can be activated "normally".
	 */
	private boolean needsItem = false;
	
	/**
	 * Sets up the base for a hotspot.
	 * @param pos Sets the position of the hotspot.
	 * @param needsItem True if the hotspot needs an item to be activated.
	 */
	public AbstractInteractiveHotspot(Point3D pos, boolean needsItem)
	{
		// Hotspots have no mesh. getMesh and destroy are overridden below so that the base class
		// never touches the null mesh.
		super(null);
		// The position is kept by reference, so changing the passed point moves the hotspot.
		position = pos;
		this.needsItem = needsItem;
	}
	
	/**
	 * Returns the center position of the hotspot.
	 * @return The center position of the hotspot.
	 */
	public Point3D getPosition()
	{
		return position;
	}
	
	/**
	 * Sets the position of this interactive hotspot.
	 * @param pos The new position to be set.
	 */
	public void setPosition(Point3D pos)
	{
		position = pos;
	}
	
	/**
	 * Sets the flag whether this hotspot needs an item in the 
	 * player's inventory to be activated.
	 * @param needsItem True if the hotspot needs an item, false otherwise.
	 */
	public void setNeedsItem(boolean needsItem)
	{
		this.needsItem = needsItem;
	}
	
	/**
	 * Returns whether this hotspot needs an item in the 
	 * player's inventory to be activated.
	 * @return Returns true if the hotspot needs an item, false otherwise.
	 */
	public boolean needsItem()
	{
		return needsItem;
	}
	
	/**
	 * Returns whether this entity is enabled or not.
	 * An enabled entity can be interacted with, a disabled entity can't.
	 * @return True if the entity can be interacted with.
	 */
	@Override
	public boolean isEnabled()
	{
		// This uses its own flag, which shadows the private base field. The base isEnabled and
		// setEnabled must stay overridden together, or the two flags would diverge.
		return enabled;
	}
	
	/**
	 * Use this method to set the enbled flag of the entity.
	 * A disabled entity won't be displayed.
	 * @param enable True if the entity should be enabled.
	 */
	@Override
	public void setEnabled(boolean enable)
	{
		enabled = enable;
	}
	
	/**
	 * Since an interactive hotspot is no real mesh, the hotspot's destroy-method 
	 * must be overwritten with an empty-function.
	 */
	@Override
	public void destroy() {}
	
	/**
	 * Since an interactive hotspot is no real mesh, there is no representation, 
	 * the hotspot's getMesh()-method 
	 * must be overwritten and always return null.
	 */
	@Override
	public AbstractMesh getMesh() {
		// Code that sorts entities by their mesh, such as the entity distance comparator, must not
		// be given hotspots. HotspotDistanceToCameraComparator uses the position instead.
		return null;
	}
	
	/**
	 * Returns whether the mouse is currently over this hotspot.
	 * @param screenX The x-position of the mouse.
	 * @param screenY The y-position of the mouse.
	 * @return True if the mouse is over this hotspot.
	 */
	public abstract boolean isMouseOverHotspot(int screenX, int screenY);
	
	/**
	 * Returns the point of the hotspot to be intersected by the mouse. 
	 * Returns null if the mouse is not intersecting the hotspot.
	 * @param screenX The x-position of the mouse.
	 * @param screenY The y-position of the mouse.
	 * @return The point in 3-dimensional space that is of the hotspot and is intersected by the mouse/selector.
	 */
	public abstract Point3D getMouseOverHotspot(int screenX, int screenY);
	
	/**
	 * Is this hotspot within the viewing frustum?
	 * @param frustum The viewing frustum the mesh is checked against.
	 * @return True, if the mesh is at least partially within the viewing frustum of the camera.
	 */
	public abstract boolean isWithinFrustum(ViewingFrustum frustum);
	
	/**
	 * Draws the hotspot using the OpenGL-instance.
	 * @param gl The OpenGL-instance needed for drawing.
	 */
	public abstract void draw(GL gl);
	
	@Override
	public String toString() {
		// This reads the position directly, so it throws if the position was set to null.
		return "Hotspot: "+this.getScreenName()+"["+position.x+","+position.y+","+position.z+"]";
	}
}
