package de.dorsalin.engine.geometry.modelloader;

import de.dorsalin.engine.effect.sound.Mp3Sound;

/**
 * The Animation class represents one particular animation of a
 * specific model which is placed in the scene. It is used to control
 * different behaviours of the particular animation.
 */
public class Animation {

	/**
	 * The name of the particular animation which is used to identify the animation.
	 */
	private String name = null;
	
	/**
	 * The startFrame marks the first frame of the animation frames which should be set
	 * to render, it is the offset in the frames of the particular model from which
	 * the animation starts to render frames.
	 */
	private int startFrame = 0;
	
	/**
	 * The endFrame marks the last frame of the animation frames which should be set
	 * to render, it is the offset in the frames of the particular model at which
	 * the animation ends to render frames.
	 */
	private int endFrame = 0;
	
	/**
	 * The durPerFrame represents the duration in milliseconds that one animation
	 * frame should be rendered and be set visible on the screen.
	 */
	private int durPerFrame = 0;
	
	/**
	 * The currentFrame shows which frames is currently worked on by the engine,
	 * this is needed to increase the frame offset associated with this particular
	 * animation.
	 */
	private int currentFrame = 0;
	
	/**
	 * Since this class will track the current time by itself, that is,
	 * it will be called with the elapsed time between two rendered frames, this field
	 * is needed to track the remaining time that passed and make it possible to switch
	 * frames in an animation. 
	 */
	private long time = 0;
	
	/**
	 * The stopped flag is used to mark this specific animation as stopped, that
	 * is, it is currently not playing.
	 */
	private boolean stopped = false;
	
	/**
	 * This field holds an MP3 sound which can be added to play a sound file
	 * alongside the animation.
	 */
	private Mp3Sound sound = null;
	
	/**
	 * This flag signals that the sound has already been started.
	 */
	private boolean soundStarted = false;

	/**
	 * Creates a new model animation from the given parameters.
	 * 
	 * @param name The name of the animation.
	 * @param start The number of the starting frame.
	 * @param end The number of the ending frame.
	 * @param dur The duration that one frame of the animation is rendered in ms.
	 */
	public Animation(String name, int start, int end, int dur) {
		// No check is made here: start may exceed end, and dur must be positive before update is
		// called.
		this.name = name;
		this.startFrame = start;
		this.endFrame = end;
		this.durPerFrame = dur;
		// Playback begins at the start frame, not at frame 0.
		this.currentFrame = start;
	}
	
	/**
	 * Acts the same way as the constructor defined above, with additionally being able
	 * to provide a Mp3Sound which is started along with the animation
	 * 
	 * @param name The name of the animation.
	 * @param start The number of the starting frame.
	 * @param end The number of the ending frame.
	 * @param dur The duration that one frame of the animation is rendered in ms.
	 * @param sound A specific Mp3Sound to be played alongside the animation. 
	 */
	public Animation(String name, int start, int end, int dur, Mp3Sound sound) {
		// A null sound behaves like the constructor without a sound.
		this(name, start, end, dur);
		this.sound = sound;
	}

	/**
	 * Returns the duration per frame that one frame is should be shown for.
	 * 
	 * @return The time in milliseconds that one given frame should be shown for.
	 */
	public int getDurPerFrame() {
		return durPerFrame;
	}

	/**
	 * Sets the duration that one frame should be rendered.
	 * 
	 * @param durPerFrame The duration that one frame is rendered.
	 */
	public void setDurPerFrame(int durPerFrame) {
		// The new value applies from the next update; zero makes the division in update throw
		// ArithmeticException.
		this.durPerFrame = durPerFrame;
	}

	/**
	 * Returns the animations ending frame.
	 * 
	 * @return The animations ending frame.
	 */
	public int getEndFrame() {
		return endFrame;
	}

	/**
	 * Sets the animations ending frame.
	 * 
	 * @param endFrame The new animtation ending frame.
	 */
	public void setEndFrame(int endFrame) {
		// The current frame is not clamped here; if it now lies above the end, the next update
		// resets it to the start.
		this.endFrame = endFrame;
	}

	/**
	 * Returns the name of the particular animation.
	 * 
	 * @return The animations name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the animation.
	 * 
	 * @param name The name of the animation.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the animations starting frame.
	 * 
	 * @return The animations starting frame.
	 */
	public int getStartFrame() {
		return startFrame;
	}

	/**
	 * Sets the starting frame of the animation.
	 * 
	 * @param startFrame The animations starting frame.
	 */
	public void setStartFrame(int startFrame) {
		// The current frame keeps its value until the next reset.
		this.startFrame = startFrame;
	}
	
	/**
	 * Returns the Mp3Sound object.
	 * 
	 * @return The Mp3Sound object associated with (played with) the animation.
	 */
	public Mp3Sound getSound() {
		return this.sound;
	}
	
	/**
	 * Resets the animation to go back to the starting frame.
	 */
	public void reset() {
		// The carried-over time is kept, so the first frame after a reset may be shown for less
		// than durPerFrame.
		currentFrame = startFrame;
	}
	
	/**
	 * Sets the stopped flag to true, which will cause the frame to stay at its current
	 * state.
	 */
	public void stop() {
		// Only a looped sound is stopped; a one-shot sound is left to play to its end.
		stopped = true;
		if (sound != null && sound.isLooped()) {
			sound.stop();
		}
	}
	
	/**
	 * Unsets the stopped flag and thereby activates the animation.
	 */
	public void start() {
		// Clearing soundStarted lets the sound play again on the next frame advance.
		stopped = false;
		soundStarted = false;
	}
	
	/**
	 * Returns the current frame which is being rendered.
	 * 
	 * @return The current animation frame to render.
	 */
	public int getCurrentFrame() {
		return currentFrame;
	}

	/**
	 * Updates the animation and sets the current frame depending on how much
	 * time elapsed that the animation was shown for. This method does also detect
	 * whether this animation has reached its end (that is, it has reached the last
	 * frame that is defined for rendering) or not and if it has it resets the 
	 * animation to start at the beginning again.
	 * 
	 * @param elapsedTime The amount of elapsed time.
	 */
	public void update(long elapsedTime) {
		// While stopped no time accumulates, so resuming continues from the current frame.
		if (stopped) {
			return;
		}
		// we add the elapsed time to the time
		time += elapsedTime;
		// if we roughly have surpassed the delta the currentFrame is allowed to be shown frame, 
		// advance it
		if (time >= durPerFrame) {			
			// Several frames can pass in one update: with durPerFrame 40 and time 100, this
			// advances 2 frames and leaves 20 ms for the next call.
			long frameAdvanceNr = time / durPerFrame;
			// set position to the next frame
			this.currentFrame = (int)(this.currentFrame + frameAdvanceNr);
			// and set the new time to represent the time that is left after we have passed
			// to the next frame (if that works, therefore subtracting)
			time -= frameAdvanceNr * durPerFrame;
			// if the sound object is present, we need to check if it should be started, too
			// note that this will lead to problems when the animation repeats fast, as the
			// sound will be overlapping for long sound files
			if (sound != null) {
				// The sound starts on the first frame advance of a loop, not on an update that
				// advances nothing, and at most once per loop.
				if (sound.hasFinished() && !soundStarted) {
					sound.play();
					soundStarted = true;
				}
				if(!soundStarted) {
					sound.play();
					soundStarted = true;
				}
			}
		}
		// An advance can overshoot by several frames, and the overshoot is not wrapped: with
		// frames 0 to 9, current 8 and an advance of 3, the frame becomes 11 and then goes back to
		// 0.
		if (currentFrame > endFrame) {
			reset();
			// the next loop may start the sound again
			soundStarted = false;
		}
	}
}
