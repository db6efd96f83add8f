package de.dorsalin.engine.effect.particle.custom;

import de.dorsalin.engine.effect.particle.AbstractParticleEffect;
import de.dorsalin.engine.effect.particle.DDParticle;

/**
 * 
 * This class is used to represent a fire. The particles
 * for this fire are represented by DDParticle instances.
 */
public class Fire extends AbstractParticleEffect {
	/**
	 * Creates the fire effect
	 * @param x - the x spawn point of the particles for this fire effect
	 * @param y - the y spawn point of the particles for this fire effect
	 * @param z - the z spawn point of the particles for this fire effect
	 * @param size - the size of the particle in pixels for the on-screen representation
	 * @param numberOfParticles - the maximum number of particles, that will be created with
	 * an intervall for this effect
	 * @param maxPartAge - the maximum age for a particle in milliseconds
	 * @param creationIntervall - the interval (in milliseconds) between the creation of new particles
	 */
	public Fire(float x, float y, float z, float size, int numberOfParticles, long maxPartAge, long creationIntervall) {
		super(x, y, z, size, numberOfParticles, maxPartAge, creationIntervall);
		this.maxPartAge = maxPartAge;
	}

	/**
	 * This methods generates new particles in a certain interval. The behaviour of the gereation can be
	 * changed here, for example the velocity of the particles, their colors or something other...
	 */
	@Override
	protected synchronized void generateParticles() {
		// Sideways speeds are under 1/4000 and upward speed under 1/1000 per millisecond, so the
		// flame rises faster than it spreads.
		float velX = random.nextFloat() / 4000f;
		// The y velocity is never negated, so fire particles only move upward or stay level.
		float velY = random.nextFloat() / 1000f;
		float velZ = random.nextFloat() / 4000f;

		if (random.nextBoolean())
			velX *= -1;

		if (random.nextBoolean())
			velZ *= -1;

		// One particle is added per call, and no check against the container maximum is made here.
		DDParticle particle = new DDParticle(particleSize, maxPartAge);
		particle.setVelocity(velX, velY, velZ);
		particle.setStartColor(0.3f, 0, 0, 1.0f);
		// Colour goes from dark red to yellow, while alpha goes from 1 to 0.
		particle.setEndColor(0.6f, 0.6f, 0.0f, 0.0f);
		particleContainer.addParticle(particle);
	}
}
