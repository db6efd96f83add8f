package de.dorsalin.engine.effect.particle.custom;

import de.dorsalin.engine.effect.particle.AbstractParticleEffect;
import de.dorsalin.engine.effect.particle.DDParticle;
import de.dorsalin.engine.geometry.Point3D;

/**
 * 
 * This class represents smoke. The particle instances
 * are DDParticles, so they are rectangles with a size
 * and an optional texture on them. Smoke is improved by
 * rotating the rectangles over time. 
 */
public class Smoke extends AbstractParticleEffect {
	/**
	 * Creates a new smoke effect
	 * @param x - the x spawn point of this effect
	 * @param y - the y spawn point of this effect
	 * @param z - the z spawn point of this effect
	 * @param size - the size in world units of the represented particles
	 * @param numberOfParticles - the maximum number of particles at a time
	 * @param maxPartAge - the lifetime of one particle in milliseconds
	 * @param creationIntervall - the time in milliseconds, until a newly particle is generated
	 */
	public Smoke(float x, float y, float z, float size, int numberOfParticles, long maxPartAge, long creationIntervall) {
		super(x, y, z, size, numberOfParticles, maxPartAge, creationIntervall);
		this.maxPartAge = maxPartAge;
	}

	/**
	 * This methods generates new particles in a certain interval.
	 * The particles are for this class are DDParticles. They have
	 * a certain rotation factor and different colors for their
	 * lifetime.
	 */
	@Override
	protected synchronized void generateParticles() {
		float velX = random.nextFloat() / 4000f;
		float velY = random.nextFloat() / 1000f;
		float velZ = random.nextFloat() / 4000f;

		if (random.nextBoolean())
			velX *= -1;

		if (random.nextBoolean())
			velZ *= -1;

		DDParticle particle = new DDParticle(particleSize, maxPartAge);
		particle.setVelocity(velX, velY, velZ);
		// Rotation about z grows by 0.05 per millisecond of age, for example 50 degrees after one
		// second.
		particle.setRotationFactor(new Point3D(0.0f, 0.0f, 0.05f));
		// Colour goes from black at 0.4 alpha to white at 0 alpha, so smoke lightens as it fades.
		particle.setStartColor(0.0f, 0.0f, 0.0f, 0.4f);
		particle.setEndColor(1.0f, 1.0f, 1.0f, 0.0f);
		particleContainer.addParticle(particle);
	}
}
