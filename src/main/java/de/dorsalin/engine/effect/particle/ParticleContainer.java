package de.dorsalin.engine.effect.particle;

import de.dorsalin.engine.geometry.Point3D;

import java.util.ArrayList;

import javax.media.opengl.glu.GLU;

/**
 * 
 * Every {@link AbstractParticleEffect} instance contains a particle container, if
 * it needs to store an array of particles. This container stores all the particles, updates
 * their position, current age, rotation and color and removes them from the container, if they
 * died.
 */
public class ParticleContainer {
	/**
	 * The arraylist with all the abstract particles
	 */
	private ArrayList<AbstractParticle> particles = null;

	/**
	 * The maximum number of particles for this container
	 */
	private int maxNumberOfParticles = 0;

	/**
	 * Creates a particle container with a limit on the maximum number of particles
	 * @param maxNumberOfParticles - the maximum number of particles handled by this container
	 */
	public ParticleContainer(int maxNumberOfParticles) {
		this.maxNumberOfParticles = maxNumberOfParticles;
		particles = new ArrayList<AbstractParticle>();
	}

	/**
	 * Adds a particle to the container 
	 * @param particle - the particle to add
	 */
	public synchronized void addParticle(AbstractParticle particle) {
		// No limit is checked here; the maximum count is only honoured by callers that compare the
		// count against it.
		particles.add(particle);
	}

	/**
	 * Removes a particle from this container
	 * @param particle - the partle to remove
	 */
	public synchronized void deleteParticle(AbstractParticle particle) {
		particles.remove(particle);
	}

	/**
	 * Removes all particles from this container
	 */
	public synchronized void deleteAll() {
		particles.clear();
	}

	/**
	 * Updates this particle container: Increases the current age of all particles,
	 * updates their position, rotation and color. At the end clean() is called
	 * to remove all particles, that are too old
	 * @param elapsedTime - the time that has elapsed since the last frame
	 * in milliseconds. Used to calculate a velocity independent on the current
	 * frame rate.
	 */
	public synchronized void update(long elapsedTime) {
		// Age, position, rotation and colour all scale with elapsedTime, so motion does not depend
		// on frame rate.
		for (AbstractParticle part : particles) {
			part.setCurrentAge(part.getCurrentAge() + elapsedTime);
			// Position and velocity are cloned, so the particle's stored velocity is not scaled in
			// place.
			Point3D newPosition = part.getPosition().clone();
			Point3D curVel = part.getVelocity().clone();
			curVel.multiply(elapsedTime);
			newPosition.add(curVel);
			part.setPosition(newPosition);
			// The rotation point is changed in place rather than replaced.
			part.getRotation().add(Point3D.multiply(part.rotFactor, elapsedTime));
			float[] startColor = part.getStartColor();
			float[] endColor = part.getEndColor();
			// The factor goes from 0 at birth toward 1 at maximum age; for example, age 500 of
			// 1000 gives 0.5, the midpoint of the two colours. A maximum age of zero gives a
			// factor of NaN or infinity.
			float factor = (float) part.getCurrentAge() / (float) part.getMaximumAge();

			float red = startColor[0] + factor * (endColor[0] - startColor[0]);
			float green = startColor[1] + factor * (endColor[1] - startColor[1]);
			float blue = startColor[2] + factor * (endColor[2] - startColor[2]);
			float alpha = startColor[3] + factor * (endColor[3] - startColor[3]);
			part.setColor(red, green, blue, alpha);
		}
		// Particles at or past their maximum age are removed only after all colours are set, so
		// the list is never changed while the loop above walks it.
		clean();
	}

	/**
	 * Removes the particles, that are too old.
	 * The particle's current age attribute defines, when a particle is too old
	 */
	public synchronized void clean() {
		// Dead particles are first gathered and then removed together, since removing during the
		// for-each loop would throw ConcurrentModificationException.
		ArrayList<AbstractParticle> deadParticles = new ArrayList<AbstractParticle>();
		for (AbstractParticle part : particles)
			if (part.getCurrentAge() >= part.getMaximumAge()) {
				deadParticles.add(part);

				if (part instanceof DLParticle) {
					DLParticle p = (DLParticle) part;
					// Display-list particles free their GL list here, so clean() needs a current
					// GL context on the calling thread.
					p.deleteDisplayList(GLU.getCurrentGL());
				}
			}
		particles.removeAll(deadParticles);
	}

	/**
	 * Returns an arraylist with all abstract particles stored in this container
	 * @return an arraylist with all abstract particles stored in this container
	 */
	public ArrayList<AbstractParticle> getParticles() {
		// This is the live list, not a copy; iterating it while update or clean runs on another
		// thread is not covered by the container's lock.
		return particles;
	}

	/**
	 * Returns the actual total number of objects of this container
	 * @return the actual total number of objects of this container
	 */
	public int getParticleCount() {
		return particles.size();
	}

	/**
	 * Returns the number of maximium particles that is allowed in this container
	 * @return the number of maximium particles that is allowed in this container
	 */
	public int getMaximumParticles() {
		return maxNumberOfParticles;
	}

	/**
	 * Sets the number of maximum particles to the specified number
	 * @param number - the new maximum number of particles
	 */
	public void setMaximumParticles(int number) {
		maxNumberOfParticles = number;
	}
}
