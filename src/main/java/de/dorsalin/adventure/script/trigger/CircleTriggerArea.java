package de.dorsalin.adventure.script.trigger;

import de.dorsalin.adventure.entity.character.AbstractCharacter;
import de.dorsalin.engine.geometry.MeshFactory;

import java.util.List;

import javax.media.opengl.GL;

/**
 * Circular trigger whose area is shown by a disc mesh; a candidate counts as on it when its mesh
 * lies strictly within radius of the center.
 */
public class CircleTriggerArea extends AbstractTrigger {

	private float radius = 0;
	private float meshRadius = 0;

	public CircleTriggerArea(String scriptId, float x, float z, float radius) {
		super(scriptId, x, z);
		this.radius = radius;
	}

	public CircleTriggerArea(String scriptId, float x, float z, float radius,
			AbstractCharacter c) {
		super(scriptId, x, z, c);
		this.radius = radius;
	}

	public CircleTriggerArea(String scriptId, float x, float z, float radius,
			List<AbstractCharacter> candiates) {
		super(scriptId, x, z, candiates);
		this.radius = radius;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	@Override
	public boolean isCandiateOnTrigger() {
		// is close to one of the candidates?
		for (AbstractCharacter c : this.getCandidates()) {
			float dx = this.getX() - c.getMesh().getPosX();
			float dz = this.getZ() - c.getMesh().getPosZ();
			float dd = dx * dx + dz * dz;

			// Squared distances avoid a square root: at (0,0) with radius 2, a candidate at (1,1)
			// gives 2 < 4 and counts, while one exactly 2 away does not.
			if (dd < this.radius * this.radius) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void draw(GL gl) {
		if (this.visMesh != null) {
			visMesh.draw(gl);
		}
	}

	@Override
	public void update(long elapsedTime) {
		super.update(elapsedTime);

		// recreate mesh on radius change
		if (visMesh == null) {
			visMesh = MeshFactory.createDisc(radius, 50, false);
			visMesh.setPosition(getX(), 0, getZ());
			meshRadius = radius;
		}

		// A changed radius drops the disc here and the next update builds a new one, so for one
		// frame there is no mesh to draw.
		if (radius != meshRadius) {
			visMesh.destroy();
			visMesh = null;
		}
	}
}
