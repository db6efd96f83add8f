package de.dorsalin.engine.effect.particle.custom;

import de.dorsalin.engine.effect.particle.AbstractParticleEffect;
import de.dorsalin.engine.effect.particle.DLParticle;

/**
 * 
 * This class represents a rain of water. Particles
 * with a constant negative y velocity and a random x-
 * and z-velocity spawn at a certain point.
 */
public class Rain extends AbstractParticleEffect {
	/**
	 * Creates a new rain with a specific spawn point
	 * @param x - the x spawn point of the particles for this rain effect
	 * @param y - the y spawn point of the particles for this rain effect
	 * @param z - the z spawn point of the particles for this rain effect
	 * @param size - the size of the particle in pixels for the on-screen representation
	 * @param numberOfParticles - the maximum number of particles, that will be created with
	 * an intervall for this effect
	 * @param maxPartAge - the maximum age for a particle in milliseconds
	 * @param creationIntervall - the interval (in milliseconds) between the creation of new particles
	 */
	public Rain(float x, float y, float z, float size, int numberOfParticles, long maxPartAge, long creationIntervall) {
		super(x, y, z, size, numberOfParticles, maxPartAge, creationIntervall);
		this.maxPartAge = maxPartAge;
	}

	/**
	 * The method for the generation of new particles
	 */
	@Override
	protected synchronized void generateParticles() {
		// nextInt(15) yields 0 to 14, so sideways speed ranges from 0 to 14/1500, about 0.0093 per
		// millisecond, in steps of 1/1500.
		float velX = random.nextInt(15) / 1500f;
		// Falling speed is constant: at 0.0075 per millisecond, a particle drops 7.5 units in 1000
		// ms.
		float velY = -0.0075f;
		float velZ = random.nextInt(15) / 1500f;

		if (random.nextBoolean())
			velX *= -1;

		if (random.nextBoolean())
			velZ *= -1;

		DLParticle particle = new DLParticle(particleSize, maxPartAge);
		particle.setVelocity(velX, velY, velZ);
		particle.setStartColor(0.6f, 0.6f, 0.6f, 1.0f);
		// Only alpha changes over life, so drops keep the same grey while they fade out.
		particle.setEndColor(0.6f, 0.6f, 0.6f, 0.0f);
		particleContainer.addParticle(particle);
	}
}
