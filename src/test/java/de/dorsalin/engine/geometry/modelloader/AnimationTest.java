package de.dorsalin.engine.geometry.modelloader;

import static org.junit.Assert.assertEquals;

import de.dorsalin.engine.effect.sound.Mp3Sound;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnimationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A sound that counts its starts and is over at once; its file is empty. */
	private static class ShortSound extends Mp3Sound {
		int plays = 0;

		ShortSound(String path) {
			super(path, false);
		}

		@Override
		public void play() {
			plays++;
		}

		@Override
		public boolean hasFinished() {
			// Always finished, so the sound is free to start again on every loop.
			return true;
		}
	}

	@Test
	public void aLoopingAnimationStartsItsSoundOnEveryLoop() throws Exception {
		ShortSound sound = new ShortSound(tmp.newFile("empty.mp3").getPath());
		Animation walk = new Animation("walk", 1, 2, 100, sound);
		// frame 2, then past the end back to frame 1, then frame 2 of the second loop
		walk.update(100);
		walk.update(100);
		walk.update(100);
		// Three updates span two loops, which gives two starts; a frame change inside a loop
		// starts none.
		assertEquals(2, sound.plays);
	}
}
