package de.dorsalin.engine.effect.sound;

/**
 * 
 * The interface defines methods, that need to be
 * implemented by classes, which want to play a certain
 * type of sound files.
 */
public interface SoundFileIface {
	/**
	 * Starts the playback of the sound file object. The
	 * playback is done in a separate thread, so the thread
	 * calling play doesn't have to wait for the right time to
	 * leave this method.
	 */
	public void play();

	/**
	 * Stops the playback of the sound file. This means,
	 * no matter where the sound file is in the playback
	 * process, the next time, the method play() is called,
	 * the sound file will be played from the beginning
	 */
	public void stop();

	/**
	 * Returns true, if the sound file should be played
	 * in a continuous loop, false otherwise
	 * @return true, if the sound file should be played
	 * in a continuous loop, false otherwise
	 */
	public boolean isLooped();

	/**
	 * Gives the path to the sound file used by this
	 * sound player implementation, relative or absolute
	 * @return the path to the sound file used by this
	 * sound player implementation, relative or absolute
	 */
	public String getSoundPath();
}
