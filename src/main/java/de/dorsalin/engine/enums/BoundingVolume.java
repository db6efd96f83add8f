package de.dorsalin.engine.enums;

/**
 * CYLINDER is deprecated; SPHERE and BOX are the supported volumes.
 */
public enum BoundingVolume {

  /**
   * enum for use as parameter in methods for setting a sphere as a particles bounding volume
   */
  SPHERE,
  
  /**
   * enum for use as parameter in methods for setting a box as a particles bounding volume
   */
  BOX,
  
  /**
   * enum for use as parameter in methods for setting a cylinder as a particles bounding volume
   */
  @Deprecated
  CYLINDER;

}
