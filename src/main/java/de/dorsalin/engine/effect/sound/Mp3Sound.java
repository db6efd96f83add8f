package de.dorsalin.engine.effect.sound;

import de.dorsalin.engine.util.LoopingByteInputStream;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.Player;

/**
 * 
 * The class implements the SoundFileIface. It is
 * a class for playing mp3 files.
 */
public class Mp3Sound implements SoundFileIface {
	private Player player = null;

	private InputStream inputStream = null;

	private byte[] bytes = null;

	private boolean looped = false;

	private boolean finished = false;

	private String pathToSound = null;

	/**
	 * Creates an mp3-sound-object
	 * @param path - the path to the mp3 sound file.
	 * The path can be relative to the application or absolute
	 * @param loop - should this file repeats continously
	 */
	public Mp3Sound(String path, boolean loop) {
		try {
			pathToSound = path;
			looped = loop;
			// The whole file is held in memory, so each play can build a new stream from the same
			// bytes without reopening the file.
			bytes = getByteArray(path);

			if (loop)
				inputStream = new LoopingByteInputStream(bytes);
			else
				inputStream = new ByteArrayInputStream(bytes);

			// A missing or unreadable file is thrown on. Without an audio device the player stays
			// null and the error is only printed, so the game still runs, without this sound.
			player = new Player(inputStream, FactoryRegistry.systemRegistry().createAudioDevice());
		} catch (JavaLayerException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException("Mp3 sound " + path + " not found.", e);
		} catch (IOException e) {
			throw new IllegalArgumentException("Mp3 sound " + path + " could not be read.", e);
		}
	}

	/**
	 * Returns the path to the mp3 sound file
	 */
	public String getSoundPath() {
		return pathToSound;
	}

	/**
	 * Reads a sound file, given by a path and stores the file in a byte array
	 * on which the playback is based
	 * @param file - the path to access the mp3 file
	 * @return a byte array representing the content of the mp3 file
	 * @throws FileNotFoundException - when an error occurs during the opening
	 * of a file
	 * @throws IOException - when an error occurs during the handling of a file
	 * (reading..)
	 */
	private byte[] getByteArray(String file) throws FileNotFoundException, IOException {
		try (FileInputStream fis = new FileInputStream(file)) {
			FileChannel fc = fis.getChannel();
			// The array size is cast to int, so files over Integer.MAX_VALUE bytes do not fit. A
			// single read call may fill less than the whole buffer.
			byte[] data = new byte[(int) fc.size()];
			ByteBuffer byteBuffer = ByteBuffer.wrap(data);
			fc.read(byteBuffer);
			return data;
		}
	}

	/**
	 * Plays this mp3 sound file. The method is synchronized
	 * and it creates a daemon thread in the background
	 * so the actual thread calling play hasn't to
	 * wait for the playback to finish
	 */
	@Override
	public synchronized void play() {
		// A new stream is made for each play, so playback starts from the beginning
		// instead of where the last one stopped.
		if (looped)
			inputStream = new LoopingByteInputStream(bytes);
		else
			inputStream = new ByteArrayInputStream(bytes);

		// The player is replaced here on the calling thread, so a later play() or stop() always
		// reaches the newest one.
		final Player oldPlayer = player;
		try {
			player = new Player(inputStream, FactoryRegistry.systemRegistry().createAudioDevice());
		} catch (JavaLayerException e) {
			e.printStackTrace();
			return;
		}
		final Player newPlayer = player;
		finished = false;
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// The old player is closed before the new one plays, which stops any playback
					// still running.
					oldPlayer.close();
					// play() blocks until the stream ends; a looping stream may never end, so
					// finished is not set to true afterwards.
					newPlayer.play();
					// A player closed by a later play() leaves finished to the newer one.
					synchronized (Mp3Sound.this) {
						if (player == newPlayer)
							finished = true;
					}
				} catch (JavaLayerException e) {
					e.printStackTrace();
				}
			}
		};
		// Daemon threads do not keep the JVM alive, so playback stops when the application exits.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Returns true, if the mp3 sound file is looped, false otherwise
	 */
	public boolean isLooped() {
		return looped;
	}

	/**
	 * Returns true, if the playback of this mp3 sound has
	 * finished
	 * @return true, if the playback of this mp3 sound has
	 * finished, false otherwise
	 */
	public boolean hasFinished() {
		return finished;
	}

	/**
	 * Stops the playback of this mp3 sound object. Similar to play, the player
	 * is closed in a separate daemon thread.
	 */
	@Override
	public synchronized void stop() {
		// The player is taken now, so a stop() right after play() closes the player it started.
		final Player stoppedPlayer = player;
		Thread thread = new Thread() {
			@Override
			public void run() {
				stoppedPlayer.close();
				finished = true;
			}
		};
		thread.setDaemon(true);
		thread.start();
	}
}
