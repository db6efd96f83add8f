/*
 * Samples the shared Camera's position and rotation at a fixed frame rate into a CameraFlight
 * while started, driven by the elapsed time passed to update. stop only pauses, so a later start
 * appends to the same flight, and reset empties it. save writes the flight with Java
 * serialization, the form CamPlayer reads back.
 */
package de.dorsalin.engine.camera.recorder;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.logging.Level;

public class Recorder {
	
	private CameraFlight flight = null;
	private int fps = 0;
	private long interval = 0;
	private long cumulatedTime = 0;
	private long recordingTimeTotal = 0;
	private boolean started = false;
	
	public Recorder(int framesPerSecond){
		fps = framesPerSecond;
		flight = new CameraFlight(framesPerSecond);
		interval = 1000 / framesPerSecond;
	}
	
	public void start(){
		started = true;
		Log.getLogger().log(Level.INFO, "Starting to record camera flight.");
	}
	
	public boolean isRecording(){
		return started;
	}
	
	public void stop(){
		started = false;
		Log.getLogger().log(Level.INFO, "Stopping/pausing to record camera flight.");
	}
	
	/**
	 * Does not change the started flag, so an active recording continues into the emptied flight.
	 */
	public void reset(){
		flight.getCheckPoints().clear();
		cumulatedTime = 0;
		recordingTimeTotal = 0;
	}
	
	public void update(long elapsedTime){
		if(started){
			cumulatedTime += elapsedTime;
			recordingTimeTotal += elapsedTime;
			if(cumulatedTime >= interval){
				// Catches up missed frames: with 30 fps the interval is 33 ms, so 70 ms records
				// two identical checkpoints of the current pose and keeps 4 ms for the next call.
				long numberOfShotsToCatch = cumulatedTime / interval;
				cumulatedTime -= interval*numberOfShotsToCatch;
				for(int i = 0; i < numberOfShotsToCatch; i++){
					flight.addCheckPoint(new Orientation(
						Camera.getInstance().getPosition().x,
						Camera.getInstance().getPosition().y,
						Camera.getInstance().getPosition().z,
						Camera.getInstance().getRotX(),
						Camera.getInstance().getRotY()));
				}
			}
		}
	}
	
	public CameraFlight getRecordedCameraFlight(){
		return flight;
	}
	
	public void save(String pathToFile){
		// An empty flight is never written to disk.
		if(flight.getCheckPoints().size() > 0){
			flight.setDuration(recordingTimeTotal);
			Log.getLogger().log(Level.INFO, "Saving camera flight: " + flight.getCheckPoints().size()
					+ " frames, " + "duration (in ms): " + recordingTimeTotal);
			try (FileOutputStream fos = new FileOutputStream(pathToFile);
					ObjectOutputStream oos = new ObjectOutputStream(fos)) {
				oos.writeObject(flight);
			} catch (IOException e) {
				Log.getLogger().log(Level.SEVERE, "Saving camera flight failed.");
				e.printStackTrace();
			}
		} else {
			Log.getLogger().log(Level.INFO, "No frames. Nothing to save.");
		}
	}

}
