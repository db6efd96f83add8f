/*
 * Plays one named animation on an entity's mesh while input is blocked, then gives control back.
 * The first update records the game state and the running animation, then starts the named
 * animation. removeFirst is called once the current frame equals the end frame. finishUp restarts
 * the saved animation by name and restores the saved state.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.entity.AbstractEntity;
import de.dorsalin.adventure.enums.State;
import de.dorsalin.adventure.structure.StateManager;
import de.dorsalin.engine.geometry.MeshVA;
import de.dorsalin.engine.geometry.modelloader.Animation;

import javax.media.opengl.GL;

public class PlayAnimation extends AbstractAction {

	private String animName = null;

	private Animation backupAnim = null;

	private State backupState = null;

	public PlayAnimation(AbstractEntity entity, String animName) {
		super(entity);

		this.animName = animName;
	}

	@Override
	public void draw(GL gl) {

	}

	@Override
	public void finishUp() {

		if(backupAnim != null && getEntity().getMesh() instanceof MeshVA) {

			MeshVA model = (MeshVA) getEntity().getMesh();

			model.getCurrentAnimation().stop();
			model.getCurrentAnimation().reset();

			model.setAnimation(backupAnim.getName());
			model.getCurrentAnimation().start();


		}

		// Restores the state seen on the first update; if update never ran the state stays.
		if(backupState != null)
			StateManager.getInstance().setState(backupState);

	}

	@Override
	public void update(long elapsedTime) {
		MeshVA model = (MeshVA) getEntity().getMesh();

		if(backupState == null)
			backupState = StateManager.getInstance().getState();

		// NO_INPUT is set again on every update, not only the first; a recorded NO_INPUT_CINEMATIC
		// is left as it is.
		if(backupState != State.NO_INPUT_CINEMATIC)
			StateManager.getInstance().setState(State.NO_INPUT);
		if(backupAnim == null && model instanceof MeshVA) {

			backupAnim = model.getCurrentAnimation();

			model.setAnimation(animName);
			model.getCurrentAnimation().start();

		}


		// With a null name the frame check never runs, so this method issues no removeFirst.
		if(animName != null) {


			if(model.getCurrentAnimation().getCurrentFrame() == model.getCurrentAnimation().getEndFrame()) {

				ActionScheduler.getInstance().removeFirst();

			}	


		}


	}

}
