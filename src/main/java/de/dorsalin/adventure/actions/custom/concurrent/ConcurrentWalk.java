/*
 * Moves a character along a path, one frame at a time, as a concurrent action. The coordinate
 * constructors ask PathFinder for a route from the mesh's position to (x, z) on the room's ground
 * grid, and the Path constructors take the target from the path's last point. The first update
 * disables an enabled entity and swaps in the walking animation. Each update then steps toward the
 * path's current point until the target is reached, when the action removes itself from the
 * ActionScheduler. finishUp re-enables the entity and restores the saved animation.
 */
package de.dorsalin.adventure.actions.custom.concurrent;

import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.entity.character.AbstractCharacter;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.MeshVA;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.modelloader.Animation;
import de.dorsalin.engine.path.Path;
import de.dorsalin.engine.path.PathFinder;

import javax.media.opengl.GL;

public class ConcurrentWalk extends AbstractConcurrentAction
{
    private Path pathToWalk = null;
    private float targX = 0;
    private float targZ = 0;
    private float speed = 0;
    private String animName = null;

    private Animation backupAnim = null;
    /**
     * Has three states: null before the first update, then the entity's enabled flag as it stood
     * at that moment.
     */
    private Boolean wasEnabled = null;
    private boolean hasArrivedAtTarget = false;

    public ConcurrentWalk(AbstractCharacter c, float x, float z, float speed)
    {
        this(
			c,
			PathFinder.getPath( 
				c.getMesh().getPosition(),
				new Point3D(x, 0, z),
				c.getRoom().getGround().getSearchGrid()
			),
			speed
		);
    }

    public ConcurrentWalk(AbstractCharacter c, float x, float z, float speed, String animName)
    {
        this(
			c,
			PathFinder.getPath(
				c.getMesh().getPosition(),
				new Point3D(x, 0, z),
				c.getRoom().getGround().getSearchGrid()
			),
			speed,
			animName
		);
    }

    public ConcurrentWalk(AbstractCharacter c, Path path, float speed)
    {
        super(c);
        pathToWalk = path;
        this.speed = speed;

        // With an empty path, the target becomes the spot the character already stands on.
        if (!pathToWalk.getPoints().isEmpty())
        {
            targX = pathToWalk.getPoints().getLast().x;
            targZ = pathToWalk.getPoints().getLast().z;
        }
        else
        {
            targX = c.getMesh().getPosX();
            targZ = c.getMesh().getPosZ();
        }
    }

    public ConcurrentWalk(AbstractCharacter c, Path path, float speed, String animName)
    {
        this(c, path, speed);
        this.animName = animName;
    }

    public float getTargetX() { return targX; }
    public float getTargetZ() { return targZ; }
    public boolean hasArrivedAtTarget() { return hasArrivedAtTarget; }

    @Override
    public void update(long elapsedTime)
    {
        AbstractMesh mesh = getEntity().getMesh();

        if (wasEnabled == null)
            wasEnabled = getEntity().isEnabled();

        if (wasEnabled)
            getEntity().setEnabled(false);

        // backupAnim doubles as a done-once flag, so the swap runs only on the first update. A
        // mesh that is not a MeshVA gets no animation change and has nothing to restore.
        if (backupAnim == null && mesh instanceof MeshVA)
        {
            MeshVA model = (MeshVA) mesh;
            backupAnim = model.getCurrentAnimation();

            // Stop the current animation
            model.getCurrentAnimation().stop();

            // Set the animation, if not null ( null = Current Animation )
            if (animName != null)
                model.setAnimation(animName);

            model.getCurrentAnimation().start();
        }

        // The position is read before moveTo, so both arrival tests below judge where the mesh
        // stood at the start of this frame. Their tolerance is speed times elapsed time: a speed
        // of 0.002 over 16 ms gives 0.032.
        Point3D meshPos = new Point3D(mesh.getPosX(), 0, mesh.getPosZ());

        if (pathToWalk.getCurrentPoint() != null)
            mesh.moveTo(
                pathToWalk.getCurrentPoint().x,
                pathToWalk.getCurrentPoint().z,
                speed, 0.05f, elapsedTime);

        // The emptiness check keeps next() from running on a path with no points. Otherwise,
        // reaching the current point within tolerance advances the path to its next point.
        if (!pathToWalk.getPoints().isEmpty() && meshPos.equals(pathToWalk.getCurrentPoint(), speed * elapsedTime))
            pathToWalk.next();

        // Only the final target is tested here, so the walk ends as soon as the mesh is near it,
        // even if intermediate points remain.
        if (meshPos.equals(targX, 0, targZ, speed * elapsedTime))
        {
            hasArrivedAtTarget = true;
            ActionScheduler.getInstance().removeConcurrentAction(this);
        }
    }

    @Override
    public void draw(GL gl) {}

    @Override
    public void finishUp()
    {
        // Re-enable only if it was enabled before the walk (null: update never ran)
        if (Boolean.TRUE.equals(wasEnabled))
            getEntity().setEnabled(true);

        // Restore animation
        if (backupAnim != null && getEntity().getMesh() instanceof MeshVA)
        {
            MeshVA model = (MeshVA) getEntity().getMesh();

            // Set the backup animation
            model.getCurrentAnimation().stop();
            model.getCurrentAnimation().reset();
            model.setAnimation( backupAnim.getName() );
            model.getCurrentAnimation().start();
        }
    }
}
