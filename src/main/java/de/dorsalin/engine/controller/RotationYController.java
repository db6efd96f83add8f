/*
 * Turns a mesh leftward on every update by handing the speed and elapsed time to the mesh's
 * rotateLeft.
 */
package de.dorsalin.engine.controller;

import de.dorsalin.engine.geometry.AbstractMesh;

public class RotationYController implements ControllerIface {
	
	private AbstractMesh mesh = null;
	private float speed = 0;
	
	public RotationYController(AbstractMesh mesh, float speed){
		this.mesh = mesh;
		this.speed = speed;
	}

	@Override
	public void update(long elapsedTime) {
		mesh.rotateLeft(speed, elapsedTime);
	}

}
