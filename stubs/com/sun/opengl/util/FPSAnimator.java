/*
 * Stand-in for JOGL 1.1's com.sun.opengl.util.FPSAnimator, written for this project: JOGL
 * 2.6.0's FPSAnimator driving the stand-in's GLCanvas.
 */
package com.sun.opengl.util;

import javax.media.opengl.GLCanvas;

public class FPSAnimator {

	private final com.jogamp.opengl.util.FPSAnimator animator;

	public FPSAnimator(GLCanvas p_canvas, int p_fps, boolean p_scheduleAtFixedRate) {
		animator = new com.jogamp.opengl.util.FPSAnimator(p_canvas, p_fps, p_scheduleAtFixedRate);
	}

	public void start() {
		animator.start();
	}

	public void stop() {
		animator.stop();
	}
}
