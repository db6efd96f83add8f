/*
 * Stand-in for JOGL 1.1's com.sun.opengl.util.GLUT, written for this project: the GLUT calls
 * the project makes, handed on to JOGL 2.6.0's GLUT for GL2.
 */
package com.sun.opengl.util;

/**
 * Any other JOGL 1 GLUT call, such as the wire shapes or the stroke fonts, has no counterpart here
 * and will not compile.
 */
public class GLUT {

	public static final int BITMAP_TIMES_ROMAN_10 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_TIMES_ROMAN_10;
	public static final int BITMAP_TIMES_ROMAN_24 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_TIMES_ROMAN_24;
	public static final int BITMAP_HELVETICA_10 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_HELVETICA_10;
	public static final int BITMAP_HELVETICA_12 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_HELVETICA_12;
	public static final int BITMAP_HELVETICA_18 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_HELVETICA_18;

	private final com.jogamp.opengl.util.gl2.GLUT glut = new com.jogamp.opengl.util.gl2.GLUT();

	public void glutBitmapString(int p_font, String p_text) {
		glut.glutBitmapString(p_font, p_text);
	}

	public int glutBitmapLength(int p_font, String p_text) {
		return glut.glutBitmapLength(p_font, p_text);
	}

	public void glutSolidCube(float p_size) {
		glut.glutSolidCube(p_size);
	}

	public void glutSolidCylinder(double p_radius, double p_height, int p_slices, int p_stacks) {
		glut.glutSolidCylinder(p_radius, p_height, p_slices, p_stacks);
	}

	public void glutSolidSphere(double p_radius, int p_slices, int p_stacks) {
		glut.glutSolidSphere(p_radius, p_slices, p_stacks);
	}
}
