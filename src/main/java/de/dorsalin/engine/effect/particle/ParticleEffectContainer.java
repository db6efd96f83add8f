package de.dorsalin.engine.effect.particle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.opengl.GL;

/**
 * This class represents a container that stores particle effects, the counterpart of the
 * MeshContainer for meshes. It updates and draws all contained effects; each effect sets up its
 * own blending.
 */
public class ParticleEffectContainer {

	/**
	 * The contained effects. Adding and removing take effect at once; the copy-on-write list lets
	 * game code add effects while update or draw iterate, without a
	 * ConcurrentModificationException.
	 */
	private List<AbstractParticleEffect> effects = null;

	/**
	 * Creates a new, empty particle effect container
	 */
	public ParticleEffectContainer() {
		effects = new CopyOnWriteArrayList<AbstractParticleEffect>();
	}

	/**
	 * Adds a particle effect to this container
	 * @param effect - the effect to add
	 */
	public void add(AbstractParticleEffect effect) {
		// Each add or remove copies the whole array. That cost suits a list that is read every
		// frame and changed rarely.
		effects.add(effect);
	}

	/**
	 * Removes a particle effect from this container
	 * @param effect - the effect to remove
	 */
	public void remove(AbstractParticleEffect effect) {
		// Removes only the first equal entry; removing an effect that is not contained does
		// nothing.
		effects.remove(effect);
	}

	/**
	 * Returns the live list of all contained particle effects
	 * @return the effects
	 */
	public List<AbstractParticleEffect> getEffects() {
		// Changes through the returned list act on the container directly.
		return effects;
	}

	/**
	 * Updates all contained particle effects
	 * @param elapsedTime - the time that has elapsed since the last frame in milliseconds
	 */
	public void update(long elapsedTime) {
		// The loop runs over a snapshot, so an effect added during the update is first updated in
		// the next frame.
		for (AbstractParticleEffect effect : effects) {
			effect.update(elapsedTime);
		}
	}

	/**
	 * Draws all contained particle effects
	 * @param gl - the OpenGL context
	 */
	public void draw(GL gl) {
		// Effects are drawn in insertion order; with blending, that order can change the result.
		for (AbstractParticleEffect effect : effects) {
			effect.draw(gl);
		}
	}
}
