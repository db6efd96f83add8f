package de.dorsalin.engine.effect.particle.custom;

import de.dorsalin.engine.effect.particle.AbstractParticleEffect;
import de.dorsalin.engine.effect.particle.PSParticle;

/**
 * 
 * This class is used to represent a fire. The particles
 * are points with a certain size in their
 * on-screen representation.
 * The particles are represented by a point-sprite based
 * implementation.
 */
public class FirePS extends AbstractParticleEffect {
	/**
	 * Creates the point sprite based fire effect
	 * @param x - the x spawn point of the particles for this fire effect
	 * @param y - the y spawn point of the particles for this fire effect
	 * @param z - the z spawn point of the particles for this fire effect
	 * @param size - the size of the particle in pixels for the on-screen representation
	 * @param numberOfParticles - the maximum number of particles, that will be created with
	 * an intervall for this effect
	 * @param maxPartAge - the maximum age for a particle in milliseconds
	 * @param creationIntervall - the interval (in milliseconds) between the creation of new particles
	 */
	public FirePS(float x, float y, float z, float size, int numberOfParticles, long maxPartAge, long creationIntervall) {
		super(x, y, z, size, numberOfParticles, maxPartAge, creationIntervall);
		this.maxPartAge = maxPartAge;
	}

	/**
	 * This methods generates new particles in a certain interval. The behaviour of the gereation can be
	 * changed here, for example the velocity of the particles, their colors or something other...
	 */
	@Override
	protected synchronized void generateParticles() {
		// Same speed ranges as Fire: up to 1/4000 sideways and 1/1000 upward per millisecond, with
		// y kept non-negative.
		float velX = random.nextFloat() / 4000f;
		float velY = random.nextFloat() / 1000f;
		float velZ = random.nextFloat() / 4000f;

		if (random.nextBoolean())
			velX *= -1;

		if (random.nextBoolean())
			velZ *= -1;

		// Point-sprite particles draw nothing when the GL lacks the point sprite or point
		// parameter extensions.
		PSParticle particle = new PSParticle(particleSize, maxPartAge);
		particle.setVelocity(velX, velY, velZ);
		particle.setStartColor(1.0f, 0.5f, 0.3f, 1.0f);
		// Alpha reaches 0 at the end of the particle's life, so the particle fades out.
		particle.setEndColor(1.0f, 0.3f, 0.1f, 0.0f);
		particleContainer.addParticle(particle);
	}
}
