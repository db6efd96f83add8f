/*
 * Stand-in for JOGL 1.1's com.sun.opengl.util.BufferUtil, written for this project: direct NIO
 * buffers in native byte order, made by JOGL 2.6.0's gluegen Buffers.
 */
package com.sun.opengl.util;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.common.nio.Buffers;

public class BufferUtil {

	public static FloatBuffer newFloatBuffer(int p_elements) {
		return Buffers.newDirectFloatBuffer(p_elements);
	}

	public static IntBuffer newIntBuffer(int p_elements) {
		return Buffers.newDirectIntBuffer(p_elements);
	}
}
