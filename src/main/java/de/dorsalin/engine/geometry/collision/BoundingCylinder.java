package de.dorsalin.engine.geometry.collision;

import com.sun.opengl.util.GLUT;

import de.dorsalin.engine.camera.culling.ViewingFrustum;
import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;

/**
 * <p>
 * This class represents a bounding cylinder around a mesh.
 * </p>
 * @deprecated Do not use.
 */
@Deprecated
public class BoundingCylinder implements BoundingVolumeIface {

	/** The currently active GLUT. */
	private GLUT glut = null;
	
	/** The mesh that is encapsuated by the bounding volume. */
	private AbstractMesh mesh = null;

	/** The width of the bounding volume. */
	private float width = 0;
	
	/** The height of the bounding volume. */
	private float height = 0;
	
	/** The length of the bounding volume. */
	private float length = 0;
	
	/** The radius of the bounding cylinder. */
	private float radius = 0;

	/** Additional height added to the bounding volume. */
	private float additionalHeight = 0;
	
	/** The bottom Y position of the bounding volume around the mesh. */
	private float bottomY = 0;
	
	/** The top Y position of the bounding volume around the mesh. */
	private float topY = 0;
	
	/**
	 * Width, height and length must be computed before the radius, which reads all three.
	 * additionalHeight is still 0 at this point, so bottom and top equal the mesh extremes.
	 */
	public BoundingCylinder(AbstractMesh mesh) {
		this.mesh = mesh;
		this.calculateWidth();
		this.calculateHeight();
		this.calculateLength();
		this.radius = this.calulateRadius();
		
		this.glut = new GLUT();
	}
	
	/* (non-Javadoc)
	 * @see de.dorsalin.engine.geometry.collision.BoundingVolumeIface#isWithinFrustum(de.dorsalin.engine.camera.culling.ViewingFrustum)
	 */
	public boolean isWithinFrustum(ViewingFrustum frustum) {
		// Always reports visible, so a mesh bounded by this volume is never culled.
		return true;
	}

	/* (non-Javadoc)
	 * @see de.dorsalin.engine.geometry.collision.BoundingVolumeIface#getCenter()
	 */
	public Point3D getCenter() {
		return new Point3D(this.mesh.getPosX(), this.mesh.getPosY() + this.mesh.getHeightOffset(), this.mesh.getPosZ());
	}
	
	/* (non-Javadoc)
	 * @see de.dorsalin.engine.geometry.collision.BoundingVolumeIface#getMeshHeight()
	 */
	public float getMeshHeight() {
		return this.height * this.mesh.getScaleY();
	}

	/**
	 * @return the radius of the bounding cylinder, scaled by the larger of the X and Z scale.
	 */
	public float getRadius() {
		// The cylinder stays circular, so it takes the larger of the X and Z scales. With scale X
		// 2, scale Z 3 and radius 1, the result is 3.
		float scaledRadX = this.radius * this.mesh.getScaleX();
		float scaledRadZ = this.radius * this.mesh.getScaleZ();
		return Tools.findMaximum(scaledRadX, scaledRadZ);
	}
	
	/**
	 * @return the bottomY of the bounding volume.
	 */
	public float getBottomY() {
		return this.bottomY * this.mesh.getScaleY() + this.mesh.getPosY() + this.mesh.getHeightOffset();
	}


	/**
	 * @return the topY of the bounding volume
	 */
	public float getTopY() {
		return this.getBottomY() + this.getMeshHeight();
	}
	
	/**
	 * Calculates the height of the bounding volume.
	 */
	private void calculateHeight() {
		float yCoord = 0.0f;
		float minCoord = 100000000f;
		float maxCoord = -100000000f;

		for(Triangle face : this.mesh.getFaces() ) {
			yCoord = face.getVertex1().getY();
			minCoord = Math.min(minCoord, yCoord);
			maxCoord = Math.max(maxCoord, yCoord);
			yCoord = face.getVertex2().getY();
			minCoord = Math.min(minCoord, yCoord);
			maxCoord = Math.max(maxCoord, yCoord);
			yCoord = face.getVertex3().getY();
			minCoord = Math.min(minCoord, yCoord);
			maxCoord = Math.max(maxCoord, yCoord);
		}
		
		// Half of the extra height goes below the mesh and all of it above. An extra height of 2
		// lowers the bottom by 1 and raises the top by 2.
		this.bottomY = minCoord - (this.additionalHeight / 2);
		this.topY = maxCoord + this.additionalHeight;
		
		this.height = this.topY - this.bottomY;
	}
	
	/**
	 * @return the length of the bounding volume.
	 */
	private float calculateLength() {
		float zCoord = 0.0f;
		float minCoord = 100000000f;
		float maxCoord = -100000000f;

		for(Triangle face : this.mesh.getFaces() )
		{
			zCoord = face.getVertex1().getZ();
			minCoord = Math.min(minCoord, zCoord);
			maxCoord = Math.max(maxCoord, zCoord);
			zCoord = face.getVertex2().getZ();
			minCoord = Math.min(minCoord, zCoord);
			maxCoord = Math.max(maxCoord, zCoord);
			zCoord = face.getVertex3().getZ();
			minCoord = Math.min(minCoord, zCoord);
			maxCoord = Math.max(maxCoord, zCoord);
		}
		
		float frontZ = maxCoord;
		float backZ = minCoord;
		
		this.length = frontZ - backZ;
		
		return this.length;
	}
	
	/**
	 * @return the width of the bounding volume.
	 */
	private float calculateWidth() {
		float xCoord = 0.0f;
		float minCoord = 100000000f;
		float maxCoord = -100000000f;

		for(Triangle face : this.mesh.getFaces() ) {
			xCoord = face.getVertex1().getX();
			minCoord = Math.min(minCoord, xCoord);
			maxCoord = Math.max(maxCoord, xCoord);
			xCoord = face.getVertex2().getX();
			minCoord = Math.min(minCoord, xCoord);
			maxCoord = Math.max(maxCoord, xCoord);
			xCoord = face.getVertex3().getX();
			minCoord = Math.min(minCoord, xCoord);
			maxCoord = Math.max(maxCoord, xCoord);
		}
		
		float leftX = minCoord;
		float rightX = maxCoord;
		
		this.width = rightX - leftX;
		
		return this.width;
	}
	
	/**
	 * The reference point is half of each extent measured from the local origin, not from the
	 * minimum corner. The result is half the largest vertex distance to that point; a farthest
	 * distance of 4 gives a radius of 2.
	 */
	private float calulateRadius() {
		final Point3D center = new Point3D(this.width / 2, this.height / 2, this.length / 2);
		float maxDistanceSquared = 0.0f;
		
		for (Triangle trig : this.mesh.getFaces()) {
			for (Point3D vertex : trig.getVertices()) {
				// Squared distances are compared so that only one square root is needed, at the
				// end.
				maxDistanceSquared = Math.max(maxDistanceSquared, vertex.getDistanceSquared(center));
			}
		}
		return (float) Math.sqrt(maxDistanceSquared) / 2;
	}
	
	/* (non-Javadoc)
	 * @see de.dorsalin.engine.geometry.collision.BoundingVolumeIface#draw(javax.media.opengl.GL)
	 */
	public void draw(GL gl) {

		// Save some states for later state setting reasons.
		gl.glPushAttrib(GL.GL_LIGHTING_BIT);
		gl.glDisable(GL.GL_LIGHTING);

		// Save initial color, blend and BlendFunction states.
		final float[] color = { 1f, 1f, 1f, 0.25f };
		// Color the boundingVolume.
		gl.glColor4fv(color, 0);
		// The color is set before the color buffer state is pushed, so this push does not save it.
		gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT);

		gl.glEnable(GL.GL_BLEND);
		// Disable writing to the DepthBuffer and enable blending.
		gl.glDepthMask(false);

		Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA, BlendDestFactor.ONE_MINUS_SOURCE_ALPHA);
		gl.glPushMatrix();
		// glutSolidCylinder builds its shape along +Z from its base. Rotating by -90 about X turns
		// it to +Y, and starting half the height below the center centers it vertically.
		gl.glTranslatef(this.getCenter().getX(), this.getCenter()
				.getY() - this.getMeshHeight() / 2, this.getCenter().getZ());
		gl.glRotatef(-90, 1.0f, 0.0f, 0.0f);
		this.glut.glutSolidCylinder(this.getRadius(), this.getMeshHeight(), 10, 10);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(this.getCenter().getX(), this.getCenter()
				.getY(), this.getCenter().getZ());
		this.glut.glutSolidCube(1f);
		gl.glPopMatrix();

		// Enable writing to the DepthBuffer and disable blending again.
		gl.glDepthMask(true);
		gl.glDisable(GL.GL_BLEND);
		// Pops the color buffer state first, then the lighting state below, in reverse push order.
		gl.glPopAttrib();
		gl.glEnable(GL.GL_LIGHTING);

		gl.glPopAttrib();
	}
}
