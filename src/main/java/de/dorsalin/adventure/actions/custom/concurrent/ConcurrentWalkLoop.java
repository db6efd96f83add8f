/*
 * Walks a character along one path over and over as a concurrent action. Each instance walks the
 * path once. On reaching the last point it removes itself, rewinds the shared Path with reset()
 * and queues a fresh instance with the same path, speed and animation name into the scheduler's
 * concurrentActionsToAdd list. The enabled flag is only recorded here, never cleared, and finishUp
 * re-enables the entity if it was enabled.
 */
package de.dorsalin.adventure.actions.custom.concurrent;

import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.entity.character.AbstractCharacter;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.MeshVA;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.modelloader.Animation;
import de.dorsalin.engine.path.Path;

import javax.media.opengl.GL;

public class ConcurrentWalkLoop extends AbstractConcurrentAction
{
    private Path pathToWalk = null;
    private float targX = 0;
    private float targZ = 0;
    private float speed = 0;
    private String animName = null;

    private Animation backupAnim = null;
    private Boolean wasEnabled = null;
    private boolean hasArrivedAtTarget = false;

    public ConcurrentWalkLoop(AbstractCharacter c, Path path, float speed)
    {
        super(c);
        pathToWalk = path;
        this.speed = speed;

        // With an empty path, the target is the character's current position.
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

    public ConcurrentWalkLoop(AbstractCharacter c, Path path, float speed, String animName)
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

        if (!wasEnabled)
        {
        }

        // The swap happens once per instance. Each queued successor records its own enabled flag
        // and backs up whichever animation is current at its own first update.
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

        // Sample the mesh position before this frame's step
        Point3D meshPos = new Point3D(mesh.getPosX(), 0, mesh.getPosZ());

        // Both arrival tests below use speed times elapsed time as their tolerance: a speed of
        // 0.002 over 16 ms gives 0.032.
        if (pathToWalk.getCurrentPoint() != null)
            mesh.moveTo(
                    pathToWalk.getCurrentPoint().x,
                    pathToWalk.getCurrentPoint().z,
                    speed, 0.05f, elapsedTime);

        // Has arrived at a path point?
        if (!pathToWalk.getPoints().isEmpty() && meshPos.equals(pathToWalk.getCurrentPoint(), speed * elapsedTime))
            pathToWalk.next();

        // Has arrived at the end point?
        if (meshPos.equals(targX, 0, targZ, speed * elapsedTime))
        {
            // The flag is set on this instance only. The successor starts with it false, so only a
            // caller still holding the old instance sees true.
            hasArrivedAtTarget = true;

            // Restart the loop on the reset path
            AbstractCharacter c = (AbstractCharacter) getEntity();

            ActionScheduler.getInstance().removeConcurrentAction(this);
            // The successor gets this same Path object after the rewind. Its constructor therefore
            // takes the same last point as its target, and the walk starts again from the path's
            // first point.
            pathToWalk.reset();

            // The successor goes into the scheduler's pending concurrentActionsToAdd list rather
            // than being added directly.
            ActionScheduler.getInstance().concurrentActionsToAdd.add(
                    new ConcurrentWalkLoop(c, pathToWalk, speed, animName)
            );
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
