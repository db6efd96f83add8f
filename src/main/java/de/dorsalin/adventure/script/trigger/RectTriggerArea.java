package de.dorsalin.adventure.script.trigger;

import de.dorsalin.adventure.entity.character.AbstractCharacter;
import de.dorsalin.engine.geometry.MeshFactory;

import java.util.List;

import javax.media.opengl.GL;

/**
 * Axis-aligned rectangular trigger centered on x/z, with width along x and length along z; a
 * candidate on its edge counts as on it, and a flat rectangle mesh shows the area.
 */
public class RectTriggerArea extends AbstractTrigger {

	private float width = 0;
	private float length = 0;
	private float meshWidth = 0;
	private float meshLength = 0;

	public RectTriggerArea(String scriptId, float x, float z, float width,
			float length) {
		super(scriptId, x, z);
		this.width = width;
		this.length = length;
	}

	public RectTriggerArea(String scriptId, float x, float z, float width,
			float length, AbstractCharacter c) {
		super(scriptId, x, z, c);
		this.width = width;
		this.length = length;
	}

	public RectTriggerArea(String scriptId, float x, float z, float width,
			float length, List<AbstractCharacter> candiates) {
		super(scriptId, x, z, candiates);
		this.width = width;
		this.length = length;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}

	@Override
	public boolean isCandiateOnTrigger() {
		// is one of the candidates within the rectangle?
		for (AbstractCharacter c : getCandidates()) {
			float cX = c.getMesh().getPosX();
			float cZ = c.getMesh().getPosZ();
			// Half sizes give the bounds: x 0 and width 4 accept cX from -2 to 2 inclusive, and z
			// uses length the same way.
			if (cX >= this.getX() - this.width / 2.0f
					&& cX <= this.getX() + this.width / 2.0f) {
				if (cZ >= this.getZ() - this.length / 2.0f
						&& cZ <= this.getZ() + this.length / 2.0f) {
					return true;
				}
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

		// recreate mesh on size change
		if (visMesh == null) {
			// Built after super.update, so on the first update the base class sees no mesh yet and
			// only places and colors it from the next update on.
			visMesh = MeshFactory.createHorizontalRectangle(this.length,
					this.width, 1, false);
			meshWidth = this.width;
			meshLength = this.length;
			visMesh.setPosition(getX(), 0, getZ());
		}

		// A size change drops the mesh here, and the next update rebuilds it with the new width
		// and length.
		if (this.width != meshWidth || this.length != meshLength) {
			visMesh.destroy();
			visMesh = null;
		}
	}
}
