/*
 * Base type for scheduled game actions: each may hold an entity given at construction, and
 * subclasses supply per-frame update, draw and finishUp cleanup.
 */
package de.dorsalin.adventure.actions;

import de.dorsalin.adventure.entity.AbstractEntity;

import javax.media.opengl.GL;

public abstract class AbstractAction {

    private AbstractEntity entity = null;

    public AbstractAction(){

    }

    public AbstractAction(AbstractEntity e){
        entity = e;
    }

    public AbstractEntity getEntity(){
        return entity;
    }

    public abstract void finishUp();

    public abstract void update(long elapsedTime);

    public abstract void draw(GL gl);
}
