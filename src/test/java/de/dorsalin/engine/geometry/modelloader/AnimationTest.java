package de.dorsalin.engine.geometry.modelloader;

import static org.junit.Assert.assertEquals;

import de.dorsalin.engine.effect.sound.Mp3Sound;

import org.junit.Test;

public class AnimationTest {

	/** A sound that counts its starts and is over at once; there is no file to play. */
	private static class ShortSound extends Mp3Sound {
		int plays = 0;

		ShortSound() {
			super("missing.mp3", false);
		}

		@Override
		public void play() {
			plays++;
		}

		@Override
		public boolean hasFinished() {
			return true;
		}
	}

	@Test
	public void aLoopingAnimationStartsItsSoundOnEveryLoop() {
		ShortSound sound = new ShortSound();
		Animation walk = new Animation("walk", 1, 2, 100, sound);
		// frame 2, then past the end back to frame 1, then frame 2 of the second loop
		walk.update(100);
		walk.update(100);
		walk.update(100);
		assertEquals(2, sound.plays);
	}
}
