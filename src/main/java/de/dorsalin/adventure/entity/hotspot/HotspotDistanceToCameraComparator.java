package de.dorsalin.adventure.entity.hotspot;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.geometry.Point3D;

import java.util.Comparator;

/**
 * A comparator to compare hotspots with each other and the camera.
 * This comparator will calculate the distance between the hotspots and the camera.
 * Using this comparator, hotspots can be sorted, as they will be returned in the 
 * order of the smallest distance --> biggest distance.
 */
public class HotspotDistanceToCameraComparator implements Comparator<AbstractInteractiveHotspot> {

	/**
	 * Compares two interactive hotspots to their distance to the camera.
	 * @param hot1 The first hotspot.
	 * @param hot2 The second hotspot.
	 * @return 1 If the first hotspot is further away from the camera than the second hotspot.
	 * @return 0 If the distance between the two hotspots and the camera is equal.
	 * @return -1 If the first hotspot is closer to the camera than the second hotspot.
	 */
	public int compare(AbstractInteractiveHotspot hot1, AbstractInteractiveHotspot hot2) 
	{
		// This compares hotspot positions rather than meshes, so it works for hotspots, whose
		// getMesh returns null.
		float hot1DistSq = Point3D.getDistanceSquared(Camera.getInstance().getPosition(),hot1.getPosition());
		float hot2DistSq = Point3D.getDistanceSquared(Camera.getInstance().getPosition(),hot2.getPosition());
		if (hot1DistSq>hot2DistSq)
			return 1;
		else if (hot1DistSq==hot2DistSq)
			return 0;
		else if (hot1DistSq<hot2DistSq)
			return -1;
		// Only reached when a distance is NaN.
		return 0;
	}
}
