package de.dorsalin.engine.effect.lensflare;

import com.sun.opengl.util.texture.Texture;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.culling.FrustumPlane;
import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;

/**
 * Draws a sun glow plus 13 flare sprites spaced along a line from the light source toward a point
 * on the camera's view ray.
 */
public class LensFlare {

	/**
	 * Default value for the scaling factor.
	 */
	private static final float DEFAULT_SCALE_FACTOR = 4.0f;

	/**
	 * Scaling factor which will be applied to multiply the scale of the rendered textures.
	 */
	private float scaleFactor;

	/**
	 * Length between the lightsource and the flare-positions.
	 */
	private float length;

	/**
	 * Position of the lens-flare.
	 */
	private Point3D flarePosition;

	/**
	 * Vector spanned up from the light-source to the camera.
	 */
	private Point3D vectorLightSrcToCam;

	/**
	 * Point again defined by the lightposition, camposition and the lookAt-vector of the camera. (Analog to the vector spanned up between lightposition and the
	 * flare positions)
	 */
	private Point3D pointIntersect;

	/**
	 * Normalized vector from the light-source to the intersection point, along which the flares are placed.
	 */
	private Point3D vectorLightSrcToIntersect;

	/**
	 * 3D-position of the light-source (e.g. sun).
	 */
	private Point3D lightSourcePosition;

	/**
	 * Halo texture.
	 */
	private Texture texHalo;

	/**
	 * Glow texture.
	 */
	private Texture texGlow;

	/**
	 * Big glow texture.
	 */
	private Texture texBigGlow;

	/**
	 * Streaks texture.
	 */
	private Texture texStreaks;

	/**
	 * Constructor.
	 * 
	 * @param position
	 *            3D-position of the light-source (e.g. position of the sun)
	 * @param texHalo
	 *            Path and filename of the halo texture
	 * @param texGlow
	 *            Path and filename of the glow texture
	 * @param texBigGlow
	 *            Path and filename of the big glow texture
	 * @param texStreaks
	 *            Path and filename of the streaks texture
	 */
	public LensFlare(Point3D position, String texHalo, String texGlow, String texBigGlow, String texStreaks) {
		scaleFactor = DEFAULT_SCALE_FACTOR;
		flarePosition = new Point3D();
		vectorLightSrcToCam = new Point3D();
		pointIntersect = new Point3D();
		vectorLightSrcToIntersect = new Point3D();

		this.lightSourcePosition = position;

		// Load the textures
		this.texHalo = Tools.createTexture(texHalo, true, true, true);
		this.texGlow = Tools.createTexture(texGlow, true, true, true);
		this.texBigGlow = Tools.createTexture(texBigGlow, true, true, true);
		this.texStreaks = Tools.createTexture(texStreaks, true, true, true);
	}

	/**
	 * Sets the amount of scaling the rendered textures should have. (4.0 is default)
	 * @param factor Amount of scaling
	 */
	public void setScaleFactor(float factor) {
		this.scaleFactor = factor;
	}
	
	/**
	 * Returns the current amount of scaling.
	 * @return Current amount of scaling
	 */
	public float getScaleFactor(){
		return scaleFactor;
	}
	
	/**
	 * The light counts as visible unless it lies 500 units or more behind any frustum plane. The
	 * margin lets flares stay on screen while the sun sits just outside the view.
	 */
	private boolean isInWithinFrustum(){
		FrustumPlane planes[] = new FrustumPlane[6];
		
		planes[0] = Camera.getInstance().getFrustum().getFrontPlane();
		planes[1] = Camera.getInstance().getFrustum().getBackPlane();
		planes[2] = Camera.getInstance().getFrustum().getLeftPlane();
		planes[3] = Camera.getInstance().getFrustum().getRightPlane();
		planes[4] = Camera.getInstance().getFrustum().getTopPlane();
		planes[5] = Camera.getInstance().getFrustum().getBottomPlane();
		
		//frustum-test
		for(int s=0; s<6; s++){
			// This is the signed plane distance a*x + b*y + c*z + d. For example, -600 culls the
			// flare, while -400 keeps it.
			if(planes[s].getA()*lightSourcePosition.x+planes[s].getB()*lightSourcePosition.y+planes[s].getC()*lightSourcePosition.z+planes[s].getD()<=-500.0f)
				return false;
		}
		
		return true;
	}
	
	/**
	 * Updates the internal computations for the 3D-positions of the flares.
	 */
	public void update(long elapsedTime) {
		// While the light is culled, the previous values are kept; draw uses the same test, so
		// those stale values are never drawn.
		if (isInWithinFrustum()) {
			// Camera.getPosition() is in world space; inverted, it is the negated translation the
			// camera stores.
			vectorLightSrcToCam.setTo(Point3D.subtract(Camera.getInstance().getPosition()
					.getInverted(), lightSourcePosition));
			length = vectorLightSrcToCam.getLength();

			// The intersect point lies on the view ray at the same distance as the light. With a
			// light 100 units away, it is 100 units along the view vector.
			pointIntersect.setTo(Point3D.multiply(Camera.getInstance()
					.getViewVector(), length));
			pointIntersect.add(Camera.getInstance().getPosition()
					.getInverted());

			vectorLightSrcToIntersect.setTo(Point3D.subtract(pointIntersect, lightSourcePosition));
			// Length is reused here as the distance from the light to the intersect point; the
			// flare offsets in draw are fractions of it.
			length = vectorLightSrcToIntersect.getLength();
			// If the camera looks straight at the light, the length comes out as 0 and normalizing
			// a zero vector may yield NaN.
			vectorLightSrcToIntersect.normalize();
		}
	}

	/**
	 * Draws the lens-flare into the scene.
	 * 
	 * @param gl
	 *            OpenGL handle
	 */
	public void draw(GL gl) {
		if (isInWithinFrustum()) {
			
			// Only the lighting bits are saved, so the blend, depth and front-face changes are
			// undone by hand further down.
			gl.glPushAttrib(GL.GL_LIGHTING_BIT);
			
			gl.glDisable(GL.GL_LIGHTING);

			gl.glEnable(GL.GL_BLEND);
			// Additive blending makes the overlapping sprites brighten instead of hiding each
			// other.
			Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA, BlendDestFactor.ONE);

			// Depth testing is switched off so flares draw over scene geometry.
			gl.glDisable(GL.GL_DEPTH_TEST);
			
			// The strip order below winds clockwise, so front-face is flipped to keep the quads
			// from being culled.
			gl.glFrontFace(GL.GL_CW);

			// Big-glow
			renderBigGlow(gl, 0.6f, 0.6f, 0.8f, 1.0f,
					lightSourcePosition, scaleFactor*16.0f);

			// Streaks
			renderStreaks(gl, 0.6f, 0.6f, 0.8f, 1.0f,
					lightSourcePosition, scaleFactor*16.0f);

			// Glow
			renderGlow(gl, 0.8f, 0.8f, 1.0f, 0.5f, lightSourcePosition, scaleFactor*3.5f);

			// Flare-Positions

			// (1)
			flarePosition.setTo(Point3D.scaleAdd(length*0.1f, vectorLightSrcToIntersect, lightSourcePosition));
			// Each flare sits at fraction * length from the light. For example, 0.5 places it
			// halfway and 1.0 places it at the intersect point.
			renderGlow(gl, 0.9f, 0.6f, 0.4f, 0.5f, flarePosition, scaleFactor*0.6f);

			// (2)
			flarePosition.setTo(Point3D.scaleAdd(length*0.15f, vectorLightSrcToIntersect, lightSourcePosition));
			renderHalo(gl, 0.8f, 0.5f, 0.6f, 0.5f, flarePosition, scaleFactor*1.7f);

			// (3)
			flarePosition.setTo(Point3D.scaleAdd(length*0.175f, vectorLightSrcToIntersect, lightSourcePosition));
			renderHalo(gl, 0.9f, 0.2f, 0.1f, 0.5f, flarePosition, scaleFactor*0.83f);

			// (4)
			flarePosition.setTo(Point3D.scaleAdd(length*0.285f, vectorLightSrcToIntersect, lightSourcePosition));
			renderHalo(gl, 0.7f, 0.7f, 0.4f, 0.5f, flarePosition, scaleFactor*1.6f);

			// (5)
			flarePosition.setTo(Point3D.scaleAdd(length*0.2755f, vectorLightSrcToIntersect, lightSourcePosition));
			renderGlow(gl, 0.9f, 0.9f, 0.2f, 0.5f, flarePosition, scaleFactor*0.8f);

			// (6)
			flarePosition.setTo(Point3D.scaleAdd(length*0.4775f, vectorLightSrcToIntersect, lightSourcePosition));
			renderGlow(gl, 0.93f, 0.82f, 0.73f, 0.5f, flarePosition, scaleFactor*1.0f);

			// (7)
			flarePosition.setTo(Point3D.scaleAdd(length*0.49f, vectorLightSrcToIntersect, lightSourcePosition));
			renderHalo(gl, 0.7f, 0.6f, 0.5f, 0.5f, flarePosition, scaleFactor*1.4f);

			// (8)
			flarePosition.setTo(Point3D.scaleAdd(length*0.65f, vectorLightSrcToIntersect, lightSourcePosition));
			renderGlow(gl, 0.7f, 0.8f, 0.3f, 0.5f, flarePosition, scaleFactor*1.8f);

			// (9)
			flarePosition.setTo(Point3D.scaleAdd(length*0.63f, vectorLightSrcToIntersect, lightSourcePosition));
			renderGlow(gl, 0.4f, 0.3f, 0.2f, 0.5f, flarePosition, scaleFactor*1.4f);

			// (10)
			flarePosition.setTo(Point3D.scaleAdd(length*0.80f, vectorLightSrcToIntersect, lightSourcePosition));
			renderHalo(gl, 0.7f, 0.5f, 0.5f, 0.5f, flarePosition, scaleFactor*1.4f);

			// (11)
			flarePosition.setTo(Point3D.scaleAdd(length*0.7825f, vectorLightSrcToIntersect, lightSourcePosition));
			renderGlow(gl, 0.8f, 0.5f, 0.1f, 0.5f, flarePosition, scaleFactor*0.6f);

			// (12)
			flarePosition.setTo(Point3D.scaleAdd(length*1.00f, vectorLightSrcToIntersect, lightSourcePosition));
			renderHalo(gl, 0.5f, 0.5f, 0.7f, 0.5f, flarePosition, scaleFactor*1.7f);

			// (13)
			flarePosition.setTo(Point3D.scaleAdd(length*0.975f, vectorLightSrcToIntersect, lightSourcePosition));
			renderGlow(gl, 0.4f, 0.1f, 0.9f, 0.5f, flarePosition, scaleFactor*2.0f);		

			gl.glFrontFace(GL.GL_CCW);
			
			gl.glDisable(GL.GL_BLEND);
			
			// Depth testing is re-enabled unconditionally, which assumes it was on before draw was
			// called; lighting is restored by the pop below.
			gl.glEnable(GL.GL_DEPTH_TEST);
			gl.glEnable(GL.GL_LIGHTING);
			
			gl.glPopAttrib();
		}
	}

	/**
	 * Renders a halo texture at the specified position, with the specified color and scale.
	 * 
	 * @param r
	 *            Red texture color value
	 * @param g
	 *            Green texture color value
	 * @param b
	 *            Blue texture color value
	 * @param a
	 *            Alpha texture color value
	 * @param p
	 *            Position to render the texture at
	 * @param scale
	 *            Scale-factor to apply on the texture
	 */
	private void renderHalo(GL gl, float r, float g, float b,
			float a, Point3D p, float scale) {
		// Four corners give a square of side 2*scale around the origin, which the translation
		// below moves to p, so the rotation is applied around p.
		Point3D quad[] = new Point3D[4];
		quad[0] = new Point3D();
		quad[1] = new Point3D();
		quad[2] = new Point3D();
		quad[3] = new Point3D();

		// Compute dimension of the quad
		quad[0].x = -scale;
		quad[0].y = -scale;
		quad[1].x = -scale;
		quad[1].y = scale;
		quad[2].x = scale;
		quad[2].y = -scale;
		quad[3].x = scale;
		quad[3].y = scale;

		// Lets build up the modelview matrix for the flare
		gl.glPushMatrix();

		// Move to the flare-position
		gl.glTranslatef(p.x, p.y, p.z);

		// Orient to camera
		gl.glRotatef(-Camera.getInstance().getRotY(), 0.0f, 1.0f, 0.0f);
		gl.glRotatef(-Camera.getInstance().getRotX(), 1.0f, 0.0f, 0.0f);

		// Bind texture
		gl.glPushAttrib(GL.GL_TEXTURE_BIT);
		gl.glActiveTexture(GL.GL_TEXTURE0);
		texHalo.bind();
		texHalo.enable();

		// Set color
		gl.glColor4f(r, g, b, a);

		// Draw
		gl.glBegin(GL.GL_TRIANGLE_STRIP);
		
		
		// Triangle strip order is bottom-left, top-left, bottom-right, top-right, which forms the
		// two triangles of the quad.
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0.0f, 0.0f);
		gl.glVertex2f(quad[0].x, quad[0].y);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0.0f, 1.0f);
		gl.glVertex2f(quad[1].x, quad[1].y);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1.0f, 0.0f);
		gl.glVertex2f(quad[2].x, quad[2].y);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1.0f, 1.0f);
		gl.glVertex2f(quad[3].x, quad[3].y);
		gl.glEnd();

		// Reset color
		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.0f);

		// Release texture
		texHalo.disable();
		gl.glPopAttrib();

		// Pop
		gl.glPopMatrix();
	}

	/**
	 * Renders a glow texture at the specified position, with the specified color and scale.
	 * 
	 * @param r
	 *            Red texture color value
	 * @param g
	 *            Green texture color value
	 * @param b
	 *            Blue texture color value
	 * @param a
	 *            Alpha texture color value
	 * @param p
	 *            Position to render the texture at
	 * @param scale
	 *            Scale-factor to apply on the texture
	 */
	private void renderGlow(GL gl, float r, float g, float b,
			float a, Point3D p, float scale) {
		Point3D quad[] = new Point3D[4];
		quad[0] = new Point3D();
		quad[1] = new Point3D();
		quad[2] = new Point3D();
		quad[3] = new Point3D();

		// Compute dimension of the quad
		quad[0].x = -scale;
		quad[0].y = -scale;
		quad[1].x = -scale;
		quad[1].y = scale;
		quad[2].x = scale;
		quad[2].y = -scale;
		quad[3].x = scale;
		quad[3].y = scale;

		// Lets build up the modelview matrix for the flare
		gl.glPushMatrix();

		// Move to the flare-position
		gl.glTranslatef(p.x, p.y, p.z);

		// Orient to camera
		gl.glRotatef(-Camera.getInstance().getRotY(), 0.0f, 1.0f, 0.0f);
		gl.glRotatef(-Camera.getInstance().getRotX(), 1.0f, 0.0f, 0.0f);

		// Bind texture
		gl.glPushAttrib(GL.GL_TEXTURE_BIT);
		gl.glActiveTexture(GL.GL_TEXTURE0);
		texGlow.bind();
		texGlow.enable();

		// Set color
		gl.glColor4f(r, g, b, a);

		// Draw
		gl.glBegin(GL.GL_TRIANGLE_STRIP);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0.0f, 0.0f);
		gl.glVertex2f(quad[0].x, quad[0].y);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0.0f, 1.0f);
		gl.glVertex2f(quad[1].x, quad[1].y);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1.0f, 0.0f);
		gl.glVertex2f(quad[2].x, quad[2].y);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1.0f, 1.0f);
		gl.glVertex2f(quad[3].x, quad[3].y);
		gl.glEnd();

		// Reset color
		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.0f);

		// Release texture
		texGlow.disable();
		gl.glPopAttrib();

		// Pop
		gl.glPopMatrix();
	}

	/**
	 * Renders a big glow texture at the specified position, with the specified color and scale.
	 * 
	 * @param r
	 *            Red texture color value
	 * @param g
	 *            Green texture color value
	 * @param b
	 *            Blue texture color value
	 * @param a
	 *            Alpha texture color value
	 * @param p
	 *            Position to render the texture at
	 * @param scale
	 *            Scale-factor to apply on the texture
	 */
	private void renderBigGlow(GL gl, float r, float g, float b,
			float a, Point3D p, float scale) {
		Point3D quad[] = new Point3D[4];
		quad[0] = new Point3D();
		quad[1] = new Point3D();
		quad[2] = new Point3D();
		quad[3] = new Point3D();

		// Compute dimension of the quad
		quad[0].x = -scale;
		quad[0].y = -scale;
		quad[1].x = -scale;
		quad[1].y = scale;
		quad[2].x = scale;
		quad[2].y = -scale;
		quad[3].x = scale;
		quad[3].y = scale;

		// Lets build up the modelview matrix for the flare
		gl.glPushMatrix();

		// Move to the flare-position
		gl.glTranslatef(p.x, p.y, p.z);

		// Orient to camera
		gl.glRotatef(-Camera.getInstance().getRotY(), 0.0f, 1.0f, 0.0f);
		gl.glRotatef(-Camera.getInstance().getRotX(), 1.0f, 0.0f, 0.0f);

		// Bind texture
		gl.glPushAttrib(GL.GL_TEXTURE_BIT);
		gl.glActiveTexture(GL.GL_TEXTURE0);
		texBigGlow.bind();
		texBigGlow.enable();

		// Set color
		gl.glColor4f(r, g, b, a);

		// Draw
		gl.glBegin(GL.GL_TRIANGLE_STRIP);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0.0f, 0.0f);
		gl.glVertex2f(quad[0].x, quad[0].y);
		

		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0.0f, 1.0f);
		gl.glVertex2f(quad[1].x, quad[1].y);
		

		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1.0f, 0.0f);
		gl.glVertex2f(quad[2].x, quad[2].y);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1.0f, 1.0f);
		gl.glVertex2f(quad[3].x, quad[3].y);
		gl.glEnd();

		// Reset color
		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.0f);

		// Release texture
		texBigGlow.disable();
		gl.glPopAttrib();

		// Pop
		gl.glPopMatrix();
	}

	/**
	 * Renders a streaks texture at the specified position, with the specified color and scale.
	 * 
	 * @param r
	 *            Red texture color value
	 * @param g
	 *            Green texture color value
	 * @param b
	 *            Blue texture color value
	 * @param a
	 *            Alpha texture color value
	 * @param p
	 *            Position to render the texture at
	 * @param scale
	 *            Scale-factor to apply on the texture
	 */
	private void renderStreaks(GL gl, float r, float g, float b,
			float a, Point3D p, float scale) {
		Point3D quad[] = new Point3D[4];
		quad[0] = new Point3D();
		quad[1] = new Point3D();
		quad[2] = new Point3D();
		quad[3] = new Point3D();

		// Compute dimension of the quad
		quad[0].x = -scale;
		quad[0].y = -scale;
		quad[1].x = -scale;
		quad[1].y = scale;
		quad[2].x = scale;
		quad[2].y = -scale;
		quad[3].x = scale;
		quad[3].y = scale;

		// Lets build up the modelview matrix for the flare
		gl.glPushMatrix();

		// Move to the flare-position
		gl.glTranslatef(p.x, p.y, p.z);

		// Orient to camera
		gl.glRotatef(-Camera.getInstance().getRotY(), 0.0f, 1.0f, 0.0f);
		gl.glRotatef(-Camera.getInstance().getRotX(), 1.0f, 0.0f, 0.0f);

		// Bind texture
		gl.glPushAttrib(GL.GL_TEXTURE_BIT);
		gl.glActiveTexture(GL.GL_TEXTURE0);
		texStreaks.bind();
		texStreaks.enable();

		// Set color
		gl.glColor4f(r, g, b, a);

		// Draw
		gl.glBegin(GL.GL_TRIANGLE_STRIP);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0.0f, 0.0f);
		gl.glVertex2f(quad[0].x, quad[0].y);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0.0f, 1.0f);
		gl.glVertex2f(quad[1].x, quad[1].y);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1.0f, 0.0f);
		gl.glVertex2f(quad[2].x, quad[2].y);
		
		
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1.0f, 1.0f);
		gl.glVertex2f(quad[3].x, quad[3].y);
		gl.glEnd();

		// Reset color
		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.0f);

		// Release texture
		texStreaks.disable();
		gl.glPopAttrib();

		// Pop
		gl.glPopMatrix();
	}
}
