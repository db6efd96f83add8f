package de.dorsalin.engine.effect.particle;

import com.sun.opengl.util.texture.Texture;

import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;

/**
 * 
 * Implementation of the {@link AbstractParticle} class.
 * This class is a point sprite version. To use it to create the particles for your {@link AbstractParticleEffect} 
 * the point sprite and point parameter OpenGL extensions have to be available.
 * Point sprites use drawing points with the 
 * GL_POINTS-mode.   
 */
public class PSParticle extends AbstractParticle {
	/**
	 * Creates a point sprite based particle with the specified
	 * point size in pixels for the sprite and the lifetime.
	 * @param size - the size of the particle in pixels of the on-screen
	 * representation
	 * @param maxAge - the lifetime of this particle in milliseconds.
	 * Needs to be set when creating the particle instance.
	 */
	public PSParticle(float size, long maxAge) {
		super(size, maxAge);
		setPosition(position);
		setVelocity(velocity);
	}

	/**
	 * Draws a particle defined by a single point.
	 * The point is drawn using the OpenGL mode GL_POINTS. To make the points
	 * be visible as particles, the point sprite OpenGL extensions are used.
	 * @param gl - the GL instance. Needs to support
	 * the point sprite and point parameter extension
	 * @param x - the x position of the center of the particle in world units
	 * @param y - the y position of the center of the particle in world units
	 * @param z - the z position of the center of the particle in world units
	 * @param texture - the texture to use for all particles. Optional. Should by null if no texturing
	 * is wanted.
	 */
	@Override
	public synchronized void draw(GL gl, float x, float y, float z, Texture texture) {
		// Both extension checks run on every draw, before any GL state is pushed, so an early
		// return leaves the attribute stack and matrix untouched.
		if (!gl.isExtensionAvailable("GL_ARB_point_parameters")) {
			System.err.println("No point parameters extension available. Cannot use particle effect based on that extension...");
			return;
		}
		if (!gl.isExtensionAvailable("GL_ARB_point_sprite")) {
			System.err.println("No point sprite extension available. Cannot use particle effect based on that extension...");
			return;
		}
        
        // Get the maximum size of point sprite points supported by hardware
        float maxSizeTmp[] = new float[1];
        gl.glGetFloatv(GL.GL_POINT_SIZE_MAX_ARB, maxSizeTmp, 0);
        // A size above the hardware limit is clamped, and the clamp writes back to the field, so
        // later draws use the reduced size too.
        if(size > maxSizeTmp[0]){
            System.out.println("Maximum supported point sprite point size" +
            		" subceeds the specified desired" +
            		"point size. The point size is reset to the" +
            		"max value supported by the graphics hardware");
        	size = maxSizeTmp[0];
        }
        gl.glPointSize(size);
        
        // Set up the point sprites by disabling lighting, enabling blending
        // and enabling texture coordinate replacement for the sprites.
        gl.glPushAttrib(GL.GL_LIGHTING_BIT);
        gl.glDisable(GL.GL_LIGHTING);
        // The two pushes are popped in reverse order at the end; adding or moving a push or pop
        // breaks that pairing.
        gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL.GL_BLEND); 
        // Depth writes are off while blending, so overlapping translucent sprites do not hide each
        // other; they are turned back on after the draw.
        gl.glDepthMask(false);
        
        // Source alpha with a destination factor of one is additive: overlapping particles
        // brighten instead of covering one another.
        Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA, 
                BlendDestFactor.ONE);
        // Coordinate replacement makes the point get texture coordinates across its square, so a
        // bound texture shows across the whole sprite.
        gl.glTexEnvf(GL.GL_POINT_SPRITE_ARB, GL.GL_COORD_REPLACE_ARB, 1.0f);
        gl.glEnable(GL.GL_POINT_SPRITE_ARB);       
        
        if(texture != null){
            gl.glActiveTexture(GL.GL_TEXTURE0);
            texture.bind();
            texture.enable();
        }
        
        // Draw the particle sprite
        gl.glPushMatrix();  		
        // The matrix is translated by the offset plus the position, so the vertex below sits at
        // the origin.
        gl.glTranslatef(x + position.getX(), y + position.getY(), z + position.getZ());
        gl.glRotatef(rotation.x, 1.0f, 0.0f, 0.0f); 	// Rotate about the x axis
        gl.glRotatef(rotation.y, 0.0f, 1.0f, 0.0f); 	// Rotate about the y axis
        gl.glRotatef(rotation.z, 0.0f, 0.0f, 1.0f); 	// Rotate about the z axis
        gl.glBegin(GL.GL_POINTS);        
		gl.glColor4fv(color,0);
		gl.glVertex3f(0.0f, 0.0f, 0.0f);
        // The colour is reset to opaque white so the particle colour does not carry over into
        // later drawing.
        gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
        gl.glEnd();
        gl.glPopMatrix();
      
        // Disable textures and cleanup
        if(texture != null){
            texture.disable();
        }

        gl.glDisable(GL.GL_POINT_SPRITE_ARB);
        gl.glDepthMask(true);
        gl.glDisable(GL.GL_BLEND);
        gl.glPopAttrib(); // GL_COLOR_BUFFER_BIT
        // Lighting is switched on here before the pop, and the pop then restores whatever lighting
        // state was saved.
        gl.glEnable(GL.GL_LIGHTING);
        gl.glPopAttrib(); // GL_LIGHTING_BIT 
	}
}
