/*
 * Makes a playable character take an item, optionally while a named animation plays on its mesh.
 * On the first update that has both a name and a MeshVA, it saves the running animation, switches
 * to the named one and starts it. Every update gives the item to the character if the inventory
 * lacks it. It calls removeFirst once that animation reaches its end frame, or at once when there
 * is no animation. finishUp stops and resets the pick-up animation and restarts the saved one by
 * name.
 */
package de.dorsalin.adventure.actions.custom;

import de.dorsalin.adventure.actions.AbstractAction;
import de.dorsalin.adventure.actions.ActionScheduler;
import de.dorsalin.adventure.entity.character.PlayableCharacter;
import de.dorsalin.adventure.entity.item.Item;
import de.dorsalin.engine.geometry.MeshVA;
import de.dorsalin.engine.geometry.modelloader.Animation;

import javax.media.opengl.GL;

public class PickUp extends AbstractAction {


	/**
	 * Kept for the action's lifetime; the inventory check below stops pickUp from running again on
	 * later updates.
	 */
	private Item item = null;

	private String animName = null;
	
	private Animation backupAnim = null;

	public PickUp(PlayableCharacter player, Item item) {
		super(player);
		
		this.item = item;
	}

	public PickUp(PlayableCharacter player, Item item, String animName) {
		this(player, item);
		
		this.animName = animName;
	}

	@Override
	public void update(long elapsedTime) {
		PlayableCharacter player = (PlayableCharacter)getEntity();
		
		// Only a MeshVA has animations; for any other mesh the item is picked up without one.
		MeshVA model = player.getMesh() instanceof MeshVA ? (MeshVA)player.getMesh() : null;
		
		// Once backupAnim is set, it also acts as a run-once flag, so later updates leave the
		// playing animation alone.
		if(backupAnim == null && animName != null && player.getMesh() instanceof MeshVA) {
			
			backupAnim = model.getCurrentAnimation();
			
			model.setAnimation(animName);
			model.getCurrentAnimation().start();
				
		}
		

		if(!player.getInventory().contains(item))
			player.pickUp(item);

		// Without an animation name or a MeshVA the action ends as soon as the item is picked up.
		if(animName != null && model != null) {
			
			
			// This is an exact equality test, so the action ends only on an update where the
			// current frame is the end frame.
			if(model.getCurrentAnimation().getCurrentFrame() == model.getCurrentAnimation().getEndFrame()) {
				
				ActionScheduler.getInstance().removeFirst();
				
			}
			
			
		} else {
			ActionScheduler.getInstance().removeFirst();
		}
		

	}

	@Override
	public void draw(GL gl) {
		
		
		
	}

	@Override
	public void finishUp() {
		
		if(backupAnim != null && getEntity().getMesh() instanceof MeshVA) {
			
			MeshVA model = (MeshVA)getEntity().getMesh();
			
			model.getCurrentAnimation().stop();
			model.getCurrentAnimation().reset();
			
			model.setAnimation(backupAnim.getName());
			model.getCurrentAnimation().start();
			
			
		}
		
		
	}

}
