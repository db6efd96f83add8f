/*
 * Replays a recorded camera flight by pushing its checkpoints into the shared Camera instance,
 * paced by the elapsed time passed to update. The flight comes either ready-made or deserialized
 * from a file; if loading fails the flight stays null and update does nothing. Playback runs only
 * between start and stop and ends on its own once the frame index passes the last checkpoint.
 */
package de.dorsalin.engine.camera.recorder;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.logging.Level;

public class CamPlayer {
	
	private CameraFlight camFlight = null;
	private boolean started = false;
	/**
	 * interval is milliseconds per frame using integer division, e.g. 30 fps gives 33;
	 * cumulatedTime holds the leftover milliseconds between updates.
	 */
	private long interval = 0, cumulatedTime = 0;
	private int numFrames = 0, currentFrame = 0;
	
	public CamPlayer(CameraFlight flight){
		camFlight = flight;
		interval = 1000 / flight.getFramesPerSecond();
		numFrames = flight.getCheckPoints().size();
	}
	
	public CamPlayer(String pathToFile){
		try {
			camFlight = readFromFile(pathToFile);
			interval = 1000 / camFlight.getFramesPerSecond();
			numFrames = camFlight.getCheckPoints().size();
		} catch (FileNotFoundException e) {
			Log.getLogger().log(Level.WARNING, "File with recorded camera flight not found.");
		} catch (IOException e) {
			Log.getLogger().log(Level.SEVERE, "Loading camera flight failed.");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}	
	}
	
	private CameraFlight readFromFile(String pathToFile) throws FileNotFoundException, IOException, ClassNotFoundException{
		CameraFlight flight = null;
		Log.getLogger().log(Level.INFO, "Loading camera flight.");
		try (FileInputStream fis = new FileInputStream(pathToFile);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			flight = (CameraFlight) ois.readObject();
		}
		Log.getLogger().log(Level.INFO, "Frame count: " + flight.getCheckPoints().size());
		Log.getLogger().log(Level.INFO, "Duration (in ms): " + flight.getDuration());
		return flight;
	}
	
	public void start(){
		started = true;
		Log.getLogger().log(Level.INFO, "Started playing recorded camera flight");
	}
	
	public boolean isPlaying(){
		return started;
	}
	
	public void stop(){
		started = false;
		Log.getLogger().log(Level.INFO, "Stopped playing recorded camera flight");
	}
	
	/**
	 * Rewinds the frame index only; the started flag and the leftover time are kept.
	 */
	public void reset(){
		currentFrame = 0;
		Log.getLogger().log(Level.INFO, "Reseted playing recorded camera flight");
	}
	
	public void update(long elapsedTime){
		if(camFlight == null){
			return;
		}
		if(this.started){
			cumulatedTime += elapsedTime;
			if(cumulatedTime >= interval){
				// Example with interval 33: 70 ms accumulated gives an advance of 2 and leaves 4
				// ms; the checkpoint at the current index is shown and the index then jumps by 2,
				// skipping one.
				long frameAdvanceNr = cumulatedTime / interval;
				cumulatedTime -= interval*frameAdvanceNr;
				if(camFlight.getCheckPoints().size() > currentFrame){
					Camera.getInstance().setPosition
						(camFlight.getCheckPoints().get(currentFrame).getPosition().getInverted());
					Camera.getInstance().setRotX(camFlight.getCheckPoints().get(currentFrame).getRotX());
					Camera.getInstance().setRotY(camFlight.getCheckPoints().get(currentFrame).getRotY());
					currentFrame += frameAdvanceNr;
				} else {
					started = false;
					Log.getLogger().log(Level.INFO, "Playback finished. No more frames to play.");
				}
			}
			return;
		}
	}

}
