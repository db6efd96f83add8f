package de.dorsalin.engine.cursor;

import de.dorsalin.engine.effect.ortho.ImageRenderer;

import java.util.HashMap;

import javax.media.opengl.GL;

/**
 * The game-cursor-manager which holds the various game-cursors.
 */
public class CursorManager {

  /**
   * Created eagerly at class load, so getInstance never returns null and needs no locking.
   */
  private static CursorManager instance = new CursorManager();
  
  private HashMap<Enum,GameCursor> cursorPool = null;
  private Enum currCursorId = null;
  
  private ImageRenderer cursorRenderer = null;
  
  
  private CursorManager() {
    cursorPool = new HashMap<Enum,GameCursor>();
    cursorRenderer = new ImageRenderer();
  }
  
  public static CursorManager getInstance() {
    return instance;
  }
  
  /**
   * Adds a new cursor.
   * @param cursor the new cursor
   */
  public void addCursor(GameCursor cursor) {
    // The first cursor added becomes the current one, so a manager with at least one cursor always
    // has something to draw.
    if( cursorPool.isEmpty() )
      currCursorId = cursor.getId();
    // A cursor whose id is already present replaces the earlier one; if it was current, the new
    // one is drawn from then on.
    cursorPool.put(cursor.getId(),cursor);
  }
  
  /**
   * Gets a cursor from the manager.
   * @param id the id of the cursor
   * @return the cursor with the given id 
   */
  public GameCursor getCursor(Enum id) {
    return cursorPool.get(id);
  }
  
  /**
   * Sets the current cursor
   * @param id the id of the cursor to set
   */
  public void setCursor(Enum id) {
    // The id is not checked against the pool; an unknown id makes getCurrCursor return null.
    currCursorId = id;
  }
  
  /**
   * Gets the current cursor.
   * @return the current cursor
   */
  public GameCursor getCurrCursor() {
    return cursorPool.get(currCursorId);
  }
  
  /**
   * Gets the id of the current cursor.
   * @return the current cursor id
   */
  public Enum getCurrCursorId() {
    return currCursorId;
  }
  
  /**
   * Draws the current cursor at the specified window position. 
   * @param gl the gl-device to draw with
   * @param screenX the current screen x-position
   * @param screenY the current screen y-position
   */
  public void draw(GL gl, int screenX, int screenY) {
    // The gl argument is not passed on; the renderer gets the cursor found for the current id,
    // which is null when none is registered.
    cursorRenderer.drawImage(screenX, screenY, cursorPool.get(currCursorId));
  }
  
}
