package de.dorsalin.engine.enums;

/**
 * Indicating different kinds of shadowing techniques a particular mesh should support.
 */
public enum ShadowType {

	/**
	 * this object should not cast nor receive any shadows
	 */
	NO_SHADOWS,
	
  /**
   * indicate that this object should cast a simple blob shadow
   */
  BLOB_SHADOW,

  /**
   * indicates that this object should project its shadow by using the shadow matrix technique
   */
  SHADOW_MATRIX,

  /**
   * indicates that this object should get a shadow learning and retrieving
   * depth values from a shadow map.
   */
  @Deprecated
  SHADOW_MAP;
  
}
