package de.dorsalin.adventure.entity;

import de.dorsalin.engine.effect.ortho.RectangleRenderer;
import de.dorsalin.engine.effect.ortho.TextRenderer;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.material.Color4f;

/**
 * This class represents the base for every entity.
 * Every entity contains a mesh and a name.
 */
public abstract class AbstractEntity {

	/**
	 * The mesh of the entity.
	 */
	private AbstractMesh mesh = null;
	/**
	 * The id of the script that is bound to this entity.
	 */
	private String scriptId = null;
	/**
	 * True if this entity is enabled and therefore the entity can be interacted with.
	 * False if the entity should not be interaction with.
	 */
	private boolean enabled = true;
	/**
	 * This renderer allows to print a text on the screen.
	 * The entity's name can be rendered.
	 */
	private TextRenderer textRenderer = null;
	/**
	 * This renderer allows to draw rectangles on the screen.
	 * A rectangle is drawn beneath the name of the entity.
	 */
	private RectangleRenderer rectRenderer = null;
	/**
	 * The name of the entity.
	 */
	private String screenName = "Give me a name, please!";
	
	/**
	 * Create a new entity.
	 * @param mesh The mesh of the entity. This mesh is optional (can be null).
	 */
	public AbstractEntity(AbstractMesh mesh)
	{
		this.mesh = mesh;
		// Both renderers are created for every entity, including hotspots built with a null mesh.
		textRenderer = new TextRenderer();
		// The backing rectangle is black at 0.65 alpha, so the scene stays partly visible
		// beneath the name.
		rectRenderer = new RectangleRenderer(new Color4f(0f,0f,0f,0.65f));
	}
	
	/**
	 * Sets the name of the entity.
	 * @param name The new name of the entity.
	 */
	public void setScreenName(String name)
	{
		screenName = name;
	}
	
	/**
	 * Returns the name of the entity.
	 * @return The name of the entity.
	 */
	public String getScreenName()
	{
		return screenName;
	}
	
	/**
	 * Returns the mesh of the entity.
	 * @return The mesh of the entity.
	 */
	public AbstractMesh getMesh()
	{
		return mesh;
	}
	
	/**
	 * Returns the id of the script this entity is bound to.
	 * @return The id of the script this entity is bound to.
	 * If no script is bound to this entity, it will return null.
	 */
	public String getScriptId()
	{
		return scriptId;
	}
	
	/**
	 * Use this function to bind a script to this entity.
	 * @param id The id of the script to bind to this entity.
	 */
	public void setScriptId(String id)
	{
		scriptId = id;
	}
	
	/**
	 * Returns whether this entity is enabled or not.
	 * An enabled entity can be interacted with, a disabled entity can't.
	 * @return True if the entity can be interacted with.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Use this method to set the enbled flag of the entity.
	 * A disabled entity won't be displayed.
	 * @param enable True if the entity should be enabled.
	 */
	public void setEnabled(boolean enable)
	{
		enabled = enable;
	}
	
	/**
	 * Draws the name of the entity at a certain screen coordinate.
	 * This method automatically draws a rectangle beneath the text.
	 * @param screenX The x-coordinate of the screen position of the text.
	 * @param screenY The y-coordinate of the screen position of the text.
	 */
	public void drawScreenName(int screenX, int screenY) 
	{
		// The rectangle is placed one pixel above the text baseline offset (height+4 vs height+5)
		// and is two pixels taller than the font, so it frames the text. Example: for a 12-pixel
		// font at screenY 100, the box starts at 84 with height 14 and the text is drawn at 83.
		rectRenderer.drawRectangle(screenX, screenY-textRenderer.getFont().getHeight()-4, textRenderer.getStringWidth(screenName), 
				textRenderer.getFont().getHeight()+2);
		textRenderer.drawString(screenName, screenX, screenY-textRenderer.getFont().getHeight()-5);
	}
	
	@Override
	public String toString() {
		// An entity built without a mesh has no position to show.
		if (mesh == null)
			return "Entity: "+screenName;
		return "Entity: "+screenName+" ["+mesh.getPosX()+";"+mesh.getPosY()+";"+mesh.getPosZ()+"]";
	}
	
	/**
	 * Release the entity.
	 */
	public void destroy() 
	{
		// The mesh, if any, is released first and then references are cleared, so the entity cannot
		// be drawn or scripted after destroy. rectRenderer is not cleared here.
		if (mesh != null)
			mesh.destroy();
		textRenderer = null;
		screenName = null;
		scriptId=null;
	}
}
