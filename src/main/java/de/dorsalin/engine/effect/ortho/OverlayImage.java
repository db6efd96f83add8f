/*
 * Loads a texture from a file at construction through Tools.createTexture and keeps its path and a
 * drawing size, which defaults to the texture's own size.
 */
package de.dorsalin.engine.effect.ortho;

import com.sun.opengl.util.texture.Texture;

import de.dorsalin.engine.util.Tools;

public class OverlayImage {
   private Texture image    = null;
   private String imagePath = null;
   private int width        = 0;
   private int height       = 0;

  public OverlayImage(String filePath) {
    this.image     = Tools.createTexture(filePath, false, true, true);
    this.width     = this.image.getWidth();
    this.height    = this.image.getHeight();

    this.imagePath = filePath;
  }

  /**
   * Overrides only the drawing size read by ImageRenderer; the texture keeps its loaded
   * dimensions.
   */
  public OverlayImage(String filePath, int width, int height) {
    this(filePath);
    this.width  = width;
    this.height = height;
  }

  public Texture getImage() {
    return this.image;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  public String getFilePath() {
    return this.imagePath;
  }
}
