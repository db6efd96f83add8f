/*
 * Base for the concurrent actions the ActionScheduler tracks. It holds an optional entity, which
 * is null with the no-argument constructor, and leaves per-frame update, OpenGL drawing and
 * finishUp cleanup to subclasses.
 */
package de.dorsalin.adventure.actions.custom.concurrent;

import de.dorsalin.adventure.entity.AbstractEntity;

import javax.media.opengl.GL;

public abstract class AbstractConcurrentAction
{
    private AbstractEntity entity = null;

    public AbstractConcurrentAction() {}

    public AbstractConcurrentAction(AbstractEntity e)
    {
        entity = e;
    }

    public AbstractEntity getEntity() { return entity; }

    public abstract void finishUp();
    public abstract void update(long elapsedTime);
    public abstract void draw(GL gl);
}
