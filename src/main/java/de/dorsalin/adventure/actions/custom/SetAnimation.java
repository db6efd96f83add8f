/*
 * Switches an entity's mesh to a named animation, resets and starts it, and blocks input until it
 * reaches its end frame. The first update records the state and sets NO_INPUT unless
 * NO_INPUT_CINEMATIC was active. removeFirst is called when the current frame equals the end
 * frame. finishUp stops the animation only when loop is false, so a looping animation keeps
 * running after the action.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.entity.AbstractEntity;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.geometry.MeshVA;

import javax.media.opengl.GL;

public class SetAnimation extends AbstractAction {
	
	private State backupState = null;
	
	private String animName = null;
	
	private boolean loop = false;

	@Override
	public void draw(GL gl) {
		
		
		
	}

	@Override
	public void finishUp() {
		
		MeshVA model = (MeshVA)getEntity().getMesh();
		
		// When loop is true the animation is deliberately left running on the mesh after this
		// action ends.
		if(!loop)
			model.getCurrentAnimation().stop();
		
		// backupState is null if the action leaves before its first update; the state stays then.
		if(backupState != null)
			StateManager.getInstance().setState(backupState);
	}

	@Override
	public void update(long elapsedTime) {
		
		MeshVA model = (MeshVA)getEntity().getMesh();
		
		// backupState doubles as the first-update flag, so the state change and animation switch
		// below happen only once.
		if(backupState == null) {
			
			backupState = StateManager.getInstance().getState();
			
			if(backupState != State.NO_INPUT_CINEMATIC)
				StateManager.getInstance().setState(State.NO_INPUT);
			
			model.setAnimation(animName);
			model.getCurrentAnimation().reset();
			model.getCurrentAnimation().start();
		}
		
		if(animName != null) {
			
			
			if(model.getCurrentAnimation().getCurrentFrame() == model.getCurrentAnimation().getEndFrame()) {
				
				ActionScheduler.getInstance().removeFirst();
				
			}
			
			
		}
		
		
	}
	
	public SetAnimation(AbstractEntity entity, String animName, boolean loop) {
		super(entity);
		
		this.animName = animName;
		
		this.loop = loop;
		
	}
	
	

}
