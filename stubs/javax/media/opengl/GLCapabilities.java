/*
 * Stand-in for JOGL 1.1's javax.media.opengl.GLCapabilities, written for this project: JOGL
 * 2.6.0's capabilities for the GL2 (compatibility) profile.
 */
package javax.media.opengl;

import com.jogamp.opengl.GLProfile;

public class GLCapabilities extends com.jogamp.opengl.GLCapabilities {

	public GLCapabilities() {
		super(GLProfile.get(GLProfile.GL2));
	}
}
