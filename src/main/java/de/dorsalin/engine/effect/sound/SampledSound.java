package de.dorsalin.engine.effect.sound;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;

/**
 * 
 * The class encapsulates the playback functionality
 * for a sampled sound file
 */
public class SampledSound implements SoundFileIface {
	private AudioClip audioClip = null;

	private boolean loop = false;

	private String pathToSound = null;

	/**
	 * Creates new SampledSound object
	 * @param path - the path to the sound file. This can be
	 * a relative or an absolute path
	 * @param loop - true, if the sound file should be played
	 * with loop semantics or false otherwise
	 */
	public SampledSound(String path, boolean loop) {
		this.loop = loop;
		pathToSound = path;
		setSound(path);
	}

	/**
	 * Returns the path to a sound file
	 * @return the path to a sound file
	 */
	public String getSoundPath() {
		return pathToSound;
	}

	/**
	 * Sets the sound file for the playback
	 * with this AudioClip instance, based on the path.
	 * The path can be relative or absolute
	 * @param path - a relative or an absolute path
	 * to the sound file for this AudioClip instance
	 */
	private void setSound(String path) {
		try {
			// Going through a URI escapes special characters such as # and % in the path.
			audioClip = Applet.newAudioClip(new File(path).toURI().toURL());
		} catch (MalformedURLException e) {
			System.out.println("Problem with Loading sound file from path: " + path);
		}
	}

	/**
	 * Returns true, if the sound file is a looped
	 * playback or false otherwise
	 * @return true, if the sound file is a looped
	 * playback or false otherwise
	 */
	public boolean isLooped() {
		return loop;
	}

	/**
	 * Starts the playback of this AudioClip object
	 * with the neccessary mode (looped or not looped).
	 * The thread of the playback is automatically created
	 * by the AudioClip instances (see Java API)
	 */
	public void play() {
		if (audioClip != null) {
			// The clip is either played once or looped, never both, depending on the flag set at
			// construction.
			if (!loop)
				audioClip.play();

			if (loop)
				audioClip.loop();
		} else
			System.out.println("Couldn't play sound file. No sound file was assigned to the sound player object");
	}

	/**
	 * Stops the playback of this AudioClip.
	 */
	public void stop() {
		if (audioClip != null)
			audioClip.stop();
		else
			System.out.println("Couldn't stop sound file. No sound file was assigned to the sampled sound object");
	}
}
