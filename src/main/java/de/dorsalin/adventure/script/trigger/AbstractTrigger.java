/*
 * Tracks a set of characters against an area in the x/z plane and runs script hooks when they step
 * onto or off it. Each update applies queued candidate changes, keeps the optional mesh placed and
 * colored, then asks the subclass's isCandiateOnTrigger test. Two flags make the enter hook fire
 * once per arrival and the exit hook once per departure. Hooks run as scriptId + "OnEnter()" or
 * "OnExit()" through each candidate's room chapter interpreter, so scripts must define functions
 * with those names.
 */
package de.dorsalin.adventure.script.trigger;

import de.dorsalin.adventure.entity.character.AbstractCharacter;
import de.dorsalin.engine.geometry.MeshDL;
import de.dorsalin.engine.material.Color4f;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/**
 * A trigger invokes methods when a candidate stands on it.
 * It is enabled by default. Disabled means it is not checking for candidates.
 */
public abstract class AbstractTrigger {

	private String scriptId = null;
	private float x = 0;
	private float z = 0;
	private Color4f meshColor = new Color4f();
	/**
	 * Set by the subclasses in their update; while it is null, update skips all mesh work.
	 */
	protected MeshDL visMesh = null;

	private List<AbstractCharacter> candidates = null;
	/**
	 * Changes queued by addCandidate and removeCandidate are applied only at the start of update,
	 * so hooks run from the loops below never change the list being iterated.
	 */
	private ArrayList<AbstractCharacter> candidatesToAdd = null;
	private ArrayList<AbstractCharacter> candidatesToRemove = null;
	
	/**
	 * Starts with enter not yet run and exit already run, so no OnExit fires before a candidate
	 * has first been on the trigger.
	 */
	private boolean calledEnterMethod = false;
	private boolean calledExitMethod = true;
	
	private boolean enabled = true;

	public AbstractTrigger(String scriptId, float x, float z) {
		this.scriptId = scriptId;
		this.x = x;
		this.z = z;
		this.candidates = new ArrayList<AbstractCharacter>();
		this.candidatesToAdd = new ArrayList<AbstractCharacter>();
		this.candidatesToRemove = new ArrayList<AbstractCharacter>();
	}

	public AbstractTrigger(String scriptId, float x, float z,
			AbstractCharacter c) {
		this.scriptId = scriptId;
		this.x = x;
		this.z = z;
		this.candidates = new ArrayList<AbstractCharacter>();
		this.candidates.add(c);
		this.candidatesToAdd = new ArrayList<AbstractCharacter>();
		this.candidatesToRemove = new ArrayList<AbstractCharacter>();
	}

	public AbstractTrigger(String scriptId, float x, float z,
			List<AbstractCharacter> candiates) {
		this.scriptId = scriptId;
		this.x = x;
		this.z = z;
		// Keeps the given list itself, so candidate changes applied in update also change the
		// caller's list.
		this.candidates = candiates;
		this.candidatesToAdd = new ArrayList<AbstractCharacter>();
		this.candidatesToRemove = new ArrayList<AbstractCharacter>();
	}

	public void setColor(Color4f color) {
		meshColor.setColor(color);
	}

	public Color4f getColor() {
		return meshColor;
	}

	public void addCandidate(AbstractCharacter c) {
		this.candidatesToAdd.add(c);
	}

	public void removeCandidate(AbstractCharacter c) {
		this.candidatesToRemove.add(c);
	}

	public List<AbstractCharacter> getCandidates() {
		return this.candidates;
	}

	public String getScriptId() {
		return scriptId;
	}

	public void setScriptId(String id) {
		this.scriptId = id;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getZ() {
		return z;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public void setPosition(float x, float z) {
		setX(x);
		setZ(z);
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean hasBeenCalledEnterMethod(){
		return this.calledEnterMethod;
	}
	
	public void setCalledEnterMethod(boolean called){
		this.calledEnterMethod = called;
	}
	
	public boolean hasBeenCalledExitMethod(){
		return this.calledExitMethod;
	}
	
	public void setCalledExitMethod(boolean called){
		this.calledExitMethod = called;
	}
	
	public abstract boolean isCandiateOnTrigger();

	/**
	 * renews the triggers position and color
	 * 
	 * @param elapsedTime
	 */
	public void update(long elapsedTime) {
		// Add and remove the candidates; the removed ones still run the exit hook below, so a
		// candidate taken off a trigger it stands on (as EnterRoom does) leaves it
		List<AbstractCharacter> leaving = new ArrayList<AbstractCharacter>(candidatesToRemove);
		this.getCandidates().removeAll(candidatesToRemove);
		this.getCandidates().addAll(candidatesToAdd);
		candidatesToRemove.clear();
		candidatesToAdd.clear();
	
		if (visMesh != null) {
			visMesh.setPosition(getX(), 0.0f, getZ());
			
			// set the mesh color, if needed
			if (!getColor().equals(visMesh.getMaterial().getDiffuse())) {
				visMesh.getMaterial().getDiffuse().setColor(getColor());
			}
			// if the color is not standard, lift the mesh up a little above the bottom plane
			if (!getColor().equals(1, 1, 1, 1)) {
				// setPosition above reset the height to zero, so a non-white mesh is lifted again
				// on every update.
				visMesh.setPosY(0.01f);
			}

			visMesh.update(elapsedTime);
		}
		
		// A disabled trigger still updates its mesh but runs no hooks and keeps both flags, so a
		// candidate still standing there after re-enabling gets no second OnEnter.
		if(!this.enabled) return;

		if (this.isCandiateOnTrigger()) {
			this.setCalledExitMethod(false);
			
			if(!this.hasBeenCalledEnterMethod()){
				// When we have just entered.
				for (AbstractCharacter c : this.candidates) {
					// Runs once for every candidate in the list, not only those on the area: with
					// two candidates and one on it, OnEnter() runs twice.
					c.getRoom()
					.getChapter()
					.getScriptInterpreter()
					.invokeMethod(this.scriptId + "OnEnter()");
				}	
				this.setCalledEnterMethod(true);
			}
		} else {
			this.setCalledEnterMethod(false);
			
			if(!this.hasBeenCalledExitMethod()){
				// Current candidates join the removed ones, so each of them gets one OnExit()
				// call.
				leaving.addAll(this.candidates);
				for (AbstractCharacter c : leaving) {
					c.getRoom()
					.getChapter()
					.getScriptInterpreter()
					.invokeMethod(this.scriptId + "OnExit()");
				}
				this.setCalledExitMethod(true);
			}
		}
	}

	public abstract void draw(GL gl);
}
