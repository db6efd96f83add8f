package de.dorsalin.engine.geometry.collision;

import de.dorsalin.engine.camera.culling.ViewingFrustum;
import de.dorsalin.engine.geometry.Point3D;

import javax.media.opengl.GL;

/**
 * Common contract for volumes that enclose a mesh. All positions returned are in world space,
 * derived from the mesh position, scale and height offset.
 */
public interface BoundingVolumeIface {

	/**
	 * @return the height of the bounding volume.
	 */
	public float getMeshHeight();
	
	/**
	 * @return the center of the bounding volume.
	 */
	public Point3D getCenter();
	
	/**
	 * Test whether the bounding volume is whithin the given frustum.
	 * 
	 * @param frustum
	 * @return true if the {@link BoundingVolumeIface} is within the
	 *         {@link ViewingFrustum}.
	 */
	public boolean isWithinFrustum(ViewingFrustum frustum);
	
	/**
	 * Draw the bounding volume. Only for debug reasons.
	 * @param gl
	 */
	public void draw(GL gl);
}
