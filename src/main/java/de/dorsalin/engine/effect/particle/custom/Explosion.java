package de.dorsalin.engine.effect.particle.custom;

import de.dorsalin.engine.effect.particle.AbstractParticleEffect;
import de.dorsalin.engine.effect.particle.DLParticle;

/**
 * 
 * This class is used to create an explosion at the spawn point, the x,y,z values of the instance.
 * All particles of the explosion are created at once. Without looping mode the effect is
 * disabled afterwards. In looping mode the explosion occurs again and again.
 */
public class Explosion extends AbstractParticleEffect {
	/**
	 * Defines, if this explosion should be in looping mode
	 */
	private boolean loop = false;

	/**
	 * Defines, if all particles of the current explosion have been created.
	 */
	private boolean chargeComplete = false;

	/**
	 * Creates an explosion
	 * @param x - the x spawn point for the particles for this explosion
	 * @param y - the y spawn point for the particles for this explosion
	 * @param z - the z spawn point for the particles for this explosion
	 * @param size - the size for the particle in pixels for the on-screen representation
	 * @param numberOfParticles - the maximum number of particles, that will be created
	 * by this explosion 
	 * @param maxPartAge - the maximum age for a particle in milliseconds
	 * @param loop - when set to true, this means, the explosion will occur again and again,
	 * goes into a looping mode.
	 */
	public Explosion(float x, float y, float z, float size, int numberOfParticles, long maxPartAge, boolean loop) {
		// A creation interval of 0 is passed; how often generation runs is decided by the base
		// class.
		super(x, y, z, size, numberOfParticles, maxPartAge, 0);
		this.maxPartAge = maxPartAge;
		this.loop = loop;
	}

	/**
	 * Returns true, if this explosion is in looping mode, false otherwise
	 * @return true, if this explosion is in looping mode, false otherwise
	 */
	public boolean isLooping() {
		return loop;
	}

	/**
	 * The method creates the particles for a certain explosion effect
	 */
	@Override
	protected synchronized void generateParticles() {
		// Once a burst is complete, a non-looping explosion disables itself; a looping one clears
		// the flag and refills.
		if (chargeComplete) {
			if (!loop) {
				enabled = false;
				return;
			}
			chargeComplete = false;
		}

		// The loop fills the container to its maximum in one call; with a maximum of zero or less,
		// nothing is made, but the burst still counts as complete.
		while (particleContainer.getParticleCount() < particleContainer.getMaximumParticles()) {
			// Each component has a magnitude below 1/500 per millisecond, with a random sign, so
			// particles spread in all directions.
			float velX = random.nextFloat() / 500f;
			float velY = random.nextFloat() / 500f;
			float velZ = random.nextFloat() / 500f;

			if (random.nextBoolean())
				velX *= -1;

			if (random.nextBoolean())
				velY *= -1;

			if (random.nextBoolean())
				velZ *= -1;

			DLParticle particle = new DLParticle(particleSize, maxPartAge);
			particle.setVelocity(velX, velY, velZ);
			particle.setStartColor(1.0f, 0.5f, 0.3f, 1.0f);
			// The end alpha is 0, so particles fade out by the end of their life.
			particle.setEndColor(1.0f, 0.1f, 0.1f, 0.0f);
			particleContainer.addParticle(particle);
		}

		chargeComplete = true;
	}
}
