package de.dorsalin.engine.geometry.modelloader.ms3d;

// KEYFRAME structure
public class KeyframeMS3D
{
	/** time of the key, given as frame number */
	public float time;
	/** key values: a position, or a rotation in radians about x, y and z */
	public float x, y, z;
}
