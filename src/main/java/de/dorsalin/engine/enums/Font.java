package de.dorsalin.engine.enums;

import com.sun.opengl.util.GLUT;

/**
 * This is a font enum used for GLUT font rendering.
 * 
 * <p>
 * 
 * Each member carries a font height value to add comfort in calculating rendering lines
 * of texts (for multi-line font output).<br>
 * 
 * The GLUT library offers fix fonts, but no way to determine their height.
 */
public enum Font {

  /**
   * GLUT_BITMAP_HELVETICA_10
   */
  HELVETICA_10(GLUT.BITMAP_HELVETICA_10, 10),

  /**
   * GLUT_BITMAP_HELVETICA_12
   */
  HELVETICA_12(GLUT.BITMAP_HELVETICA_12, 12),

  /**
   * GLUT_BITMAP_HELVETICA_18
   */
  HELVETICA_18(GLUT.BITMAP_HELVETICA_18, 18),

  /**
   * GLUT_BITMAP_TIMES_ROMAN_10
   */
  TIMES_ROMAN_10(GLUT.BITMAP_TIMES_ROMAN_10, 10),

  /**
   * GLUT_BITMAP_TIMES_ROMAN_24
   */
  TIMES_ROMAN_24(GLUT.BITMAP_TIMES_ROMAN_24, 24);
  

  /**
   * saves the corresponding glut font constant
   */
  private int m_value = 0;

  /**
   * saves the height of current font
   */
  private int m_height = 0;
  
  /**
   * This constructor initializes the font constants with the corresponding GLUTFont Constants
   * which will be get by calling getGLUTFontConstant() method.
   * 
   * @param p_value The corresponding GLUT Font Constant
   * @param p_height the height of the font
   */
  private Font(int p_value, int p_height) 
  {
    // Holds the GLUT bitmap font constant returned by getGLUTFontConstant().
    this.m_value = p_value;
    // The height is the pixel size in the font name, e.g. 18 for HELVETICA_18, not a measured
    // value.
    this.m_height = p_height;
  }
  
  
  /**
   * Returns the corresponding OpenGL GLUT Font Constant. This is used within the font
   * rendering class which uses OpenGL and GLUT font rendering
   * @return an integer value of this enumerations constant.
   */
  public int getGLUTFontConstant()
  {
    // Pass this to the GLUT bitmap text routines.
    return this.m_value;
  }
  
  
  /**
   * gets the height of the font. This helps in calculating text
   * output with more than one lines. The GLUT library does not offer the possibility
   * to get the font height easily.
   * @return int value with the fonts height
   */
  public int getHeight()
  {
    // Used as line spacing for multi-line text, e.g. the third line starts 2 * 24 = 48 pixels
    // below the first for TIMES_ROMAN_24.
    return this.m_height;
  }
}
