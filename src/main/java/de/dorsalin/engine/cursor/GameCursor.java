package de.dorsalin.engine.cursor;

import de.dorsalin.engine.effect.ortho.OverlayImage;

/**
 * Handles the game-cursor, replacing the regular windows cursor.
 */
public class GameCursor extends OverlayImage {

  /**
   * Key under which CursorManager stores this cursor; adding a second cursor with an equal id
   * replaces the first.
   */
  private Enum id = null;
  
  /**
   * Constructs a new game-cursor
   * @param id the id of the cursor
   * @param filePath the file path to the cursor icon of the cursor
   */
  public GameCursor(Enum id, String filePath) {
    super(filePath);
    this.id = id;
  }
  
  /**
   * Gets the id of the cursor.
   * @return the id of the cursor
   */
  public Enum getId() {
    return id;
  }
  
}
