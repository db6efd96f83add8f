package de.dorsalin.engine.effect.sound;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.NullAudioDevice;
import javazoom.jl.player.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Mp3SoundTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 0.3 s of a tone, 8 kHz mono, 8 kbit/s */
	public static final String MP3 = "/+MYxAAMSI7VuUMAAqkELbbQHd3d3c0RERET/d//3DgYGBizQ4EAx+oEDk5wTflwQ1AmfxOCHAZ/SGOX93SqJoiwyxM/45or/+MYxAkOoPKoAZRQAFHKELf4WeEcgd4wBkQknAO+SEaSHgdCOIPCSAyBRFYRQiv/yEej04mHwK/4SBoShIGq/////////////+MYxAkPEKZMAd4AAP//+GhGAAYBYAxfoGgIGBqDgYSoPxhPi/GJvfMZAgsxh/g2GCWCYAgOwqAOYCAAJbFkl+r//+MBLnGB/+MYxAcNAKY4AAb+RAiYqLGYmRpSmcbUGCsBIpl2aIqY0UDimCPgQhgNQBKUAHRUABzAAQAgsiX+pM8//DDDDDPP9YYc1Ul9/+MYxA4PuLp8AVwYAL1hhXhuaZQimtcCBgxIPjwFfNxnExaEQcE6ay5b/xvPPPPOwGBO8uCHEhzhjlHcMdUkSTHASyVSXj2L/+MYxAoPAOqsAZRYAIB4FjWZJL8MUBZwDWuAGF5SMk0fGYaAjm5MHejUt5//eaG7wTEjf4XBMSBcV/8WFxUWTEFNRTMuMTAw/+MYxAkAAANIAcAAAFVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVV";

	/** Whether some thread is still inside a player's playback. */
	private static boolean playing() {
		// Scans every live thread's stack for a frame in Player.play, which finds playback running
		// on any thread the sound started.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().equals(Player.class.getName()) && frame.getMethodName().equals("play"))
					return true;
		return false;
	}

	@Test
	public void stopRightAfterTwoPlaysStopsTheLoopedSound() throws Exception {
		// a sound card that takes 100 ms to open and plays in real time, standing in for a real one
		AudioDeviceFactory card = new AudioDeviceFactory() {
			public AudioDevice createAudioDevice() {
				// Opening takes 100 ms, so stop arrives while both plays are still starting; it
				// must reach them anyway.
				sleep(100);
				return new NullAudioDevice() {
					protected void writeImpl(short[] samples, int offs, int len) {
						// At 8000 mono samples a second, len samples last len / 8 ms; for example,
						// 800 samples sleep 100 ms.
						sleep(len / 8);
					}
				};
			}
		};
		// Registered with the system registry, the card is the device JLayer players open; the
		// finally block removes it so other tests get the default device.
		FactoryRegistry.systemRegistry().addFactory(card);
		try {
			File mp3 = tmp.newFile("beep.mp3");
			// The Base64 constant is decoded into the file that the sound plays.
			Files.write(mp3.toPath(), Base64.getDecoder().decode(MP3));
			Mp3Sound sound = new Mp3Sound(mp3.getPath(), true);
			sound.play();
			sound.play();
			sound.stop();
			// One second is longer than the 100 ms open plus the 0.3 s tone, so a loop that had
			// survived stop would still show a frame in play.
			Thread.sleep(1000);
			assertFalse(playing());
		} finally {
			FactoryRegistry.systemRegistry().removeFactory(card);
		}
	}

	private static void sleep(long ms) {
		try {
			// An interruption only cuts the wait short; the fake device goes on as if the time had
			// passed.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
