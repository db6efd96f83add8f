package de.dorsalin.adventure.entity;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.geometry.Point3D;

import java.util.Comparator;

/**
 * A comparator to compare entities with each other and the camera.
 * This comparator will calculate the distance between the entities and the camera.
 * Using this comparator, entities can be sorted, as they will be returned in the 
 * order of the smallest distance --> biggest distance.
 */
public class EntityDistanceToCameraComparator implements Comparator<AbstractEntity> {

	/**
	 * Compares two entities to their distance to the camera.
	 * @param ent1 The first entity.
	 * @param ent2 The second entity.
	 * @return 1 If the first entity is further away from the camera than the second entity.
	 * @return 0 If the distance between the two entities and the camera is equal.
	 * @return -1 If the first entity is closer to the camera than the second entity.
	 */
	public int compare(AbstractEntity ent1, AbstractEntity ent2) 
	{
		// Squared distances keep the same order as real distances, so no square root is needed.
		// Every entity compared must have a non-null mesh.
		float ent1DistSq = Point3D.getDistanceSquared(Camera.getInstance().getPosition(),ent1.getMesh().getPosition());
		float ent2DistSq = Point3D.getDistanceSquared(Camera.getInstance().getPosition(),ent2.getMesh().getPosition());
		if (ent1DistSq>ent2DistSq)
			return 1;
		else if (ent1DistSq==ent2DistSq)
			return 0;
		else if (ent1DistSq<ent2DistSq)
			return -1;
		// Only reached when a distance is NaN. Such an entity then compares equal to everything.
		return 0;
	}
}
