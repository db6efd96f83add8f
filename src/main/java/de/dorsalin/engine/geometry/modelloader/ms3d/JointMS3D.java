package de.dorsalin.engine.geometry.modelloader.ms3d;

import de.dorsalin.engine.geometry.modelloader.ms3d.specmath.Matrix34f;

// JOINT structure
public class JointMS3D
{
	public int flags; // joint flags
	public String name; // name
	public String parentName; // parent name
	
	public float posx, posy, posz; // position
	public float rotx, roty, rotz; // rotation
	
	/**
	 * Counts as read; the key arrays are expected to hold this many entries.
	 */
	public int numberPosistionKeyframes;
	public int numberRotationKeyframes;
	
	public KeyframeMS3D[] positionKeys; // position key frames
	public KeyframeMS3D[] rotationKeys; // rotation key frames
	
	public Matrix34f relativeMatrix = new Matrix34f();
	public Matrix34f absoluteMatrix = new Matrix34f();
	
	/**
	 * Per-frame results, kept apart from the bind-pose matrices above so those stay unchanged
	 * during animation.
	 */
	public Matrix34f relativeFinalMatrix = new Matrix34f();
	public Matrix34f finalMatrix = new Matrix34f();
	
	/**
	 * Index into the model's joint list, used in place of resolving parentName on each frame.
	 */
	public int parentIndex;
}
