/*
 * Serializable container for a recorded flight: an ordered list of camera checkpoints, the frame
 * rate they were sampled at and the total recording time in milliseconds.
 */
package de.dorsalin.engine.camera.recorder;

import java.io.Serializable;
import java.util.LinkedList;

public class CameraFlight implements Serializable {
	
	/**
	 * Java Generated ID
	 */
	private static final long serialVersionUID = 1L;
	
	private LinkedList<Orientation> checkpoints = null;
	private int fps = 0;
	private long duration = 0;
	
	public CameraFlight(int framesPerSecond){
		checkpoints = new LinkedList<Orientation>();
		fps = framesPerSecond;
	}
	
	public void addCheckPoint(Orientation check){
		checkpoints.add(check);
	}
	
	public LinkedList<Orientation> getCheckPoints(){
		return checkpoints;
	}
	
	public int getFramesPerSecond(){
		return fps;
	}
	
	/**
	 * Protected, so only classes in the same package or subclasses set the duration.
	 */
	protected void setDuration(long duration){
		this.duration = duration;
	}
	
	public long getDuration(){
		return duration;
	}

}
