/*
 * Moves a character along a path to a target on the ground plane, optionally with a named walk
 * animation. A path is either passed in or found by PathFinder from the mesh position to the
 * target on the room ground's search grid. Each update disables the entity if it was enabled and,
 * on the first update, saves and restarts the mesh animation. It then moves the mesh toward the
 * path's current point, advances the path when that point is reached, and calls removeFirst on
 * arrival at the target. finishUp re-enables the entity and restores the saved animation.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.entity.character.AbstractCharacter;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.MeshVA;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.modelloader.Animation;
import de.dorsalin.engine.path.Path;
import de.dorsalin.engine.path.PathFinder;

import javax.media.opengl.GL;

public class Walk extends AbstractAction {

	private Path pathToWalk = null;

	private float targX = 0;

	private float targZ = 0;

	private float speed = 0;

	private String animName = null;

	private Animation backupAnim = null;

	/**
	 * Boxed so that null can mean "not yet recorded", apart from true and false.
	 */
	private Boolean wasEnabled = null;

	private boolean hasArrivedAtTarget = false;

	public Walk(AbstractCharacter c, float x, float z, float speed) {
		this(c,
				PathFinder.getPath(
						c.getMesh().getPosition(), new Point3D(x, 0, z),
						c.getRoom().getGround().getSearchGrid()),
						speed);
	}

	public Walk(AbstractCharacter c, float x, float z, float speed, String animName) {
		this(c,
				PathFinder.getPath(
						c.getMesh().getPosition(), new Point3D(x, 0, z),
						c.getRoom().getGround().getSearchGrid()),
						speed, animName);
	}

	public Walk(AbstractCharacter c, Path path, float speed) {
		super(c);

		pathToWalk = path;

		this.speed = speed;

		// The target is the path's last point. With an empty path the character's own position
		// becomes the target, so the arrival check is met at once.
		if(!pathToWalk.getPoints().isEmpty()) {
			targX = pathToWalk.getPoints().getLast().x;
			targZ = pathToWalk.getPoints().getLast().z;
		}
		else {
			targX = c.getMesh().getPosX();
			targZ = c.getMesh().getPosZ();
		}


	}

	public Walk(AbstractCharacter c, Path path, float speed, String animName) {
		this(c, path, speed);

		this.animName = animName;
	}

	public float getTargetX(){
		return targX;
	}

	public float getTargetZ(){
		return targZ;
	}

	public boolean hasArrivedAtTarget() {
		return hasArrivedAtTarget;
	}


	@Override
	public void update(long elapsedTime) {		

		AbstractMesh mesh = getEntity().getMesh();

		if(wasEnabled == null)
			wasEnabled = getEntity().isEnabled();

		if(wasEnabled)
			getEntity().setEnabled(false);

		if(backupAnim == null && mesh instanceof MeshVA) {

			MeshVA model = (MeshVA) mesh;

			backupAnim = model.getCurrentAnimation();

			// The old animation is stopped before any switch, so it is not left running under the
			// new one.
			model.getCurrentAnimation().stop();

			// Without a name, the saved animation itself is started again.
			if(animName != null)
				model.setAnimation(animName);

			model.getCurrentAnimation().start();

		}
		
		// The position is read before moveTo, so both checks below test where the mesh stood at
		// the start of this update; y is set to 0 so height does not affect the comparison.
		Point3D meshPos = new Point3D(mesh.getPosX(), 0, mesh.getPosZ());


		if(pathToWalk.getCurrentPoint() != null)
			mesh.moveTo(pathToWalk.getCurrentPoint().x, pathToWalk.getCurrentPoint().z, speed, 0.05f, elapsedTime);


		// The tolerance grows with speed and frame time: a speed of 0.002 with an elapsed time of
		// 16 gives 0.032.
		if(!pathToWalk.getPoints().isEmpty() && meshPos.equals(pathToWalk.getCurrentPoint(), speed * elapsedTime)) {
			pathToWalk.next();
		}



		if(meshPos.equals(targX, 0, targZ, speed * elapsedTime)) {
			
			// The flag is set before removeFirst, so hasArrivedAtTarget reports true for a walk
			// that reached its target.
			hasArrivedAtTarget = true;
			ActionScheduler.getInstance().removeFirst();
		}

	}

	@Override
	public void draw(GL gl) {

	}

	@Override
	public void finishUp() {

		// Re-enables only if the entity was enabled before; wasEnabled is null here if update
		// never ran, and the entity was left as it was.
		if(Boolean.TRUE.equals(wasEnabled))
			getEntity().setEnabled(true);

		if(backupAnim != null && getEntity().getMesh() instanceof MeshVA) {

			MeshVA model = (MeshVA) getEntity().getMesh();

			model.getCurrentAnimation().stop();
			model.getCurrentAnimation().reset();

			model.setAnimation(backupAnim.getName());
			model.getCurrentAnimation().start();


		}

	}

}
