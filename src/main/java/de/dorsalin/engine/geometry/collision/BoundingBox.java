package de.dorsalin.engine.geometry.collision;

import com.sun.opengl.util.GLUT;

import de.dorsalin.engine.camera.culling.FrustumPlane;
import de.dorsalin.engine.camera.culling.ViewingFrustum;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;

import javax.media.opengl.GL;

/**
 * An simple BoundingBox that spans an imaginary box around a mesh.
 * Used for imprecise culling, collision and distance tests.
 */
public class BoundingBox implements BoundingVolumeIface {

	/** The currently active GLUT. */
	private GLUT glut = null;

	/** The mesh that is encapsuated by the bounding box. */
	private AbstractMesh mesh = null;
	
	/** The width of the bounding box. */
	private float width = 0;
	
	/** The height of the bounding box. */
	private float height = 0;
	
	/** The length of the bounding box. */
	private float length = 0;
	
	/** The leftmost X position of the bounding box around the mesh. */
	private float leftX = 0;
	
	/** The bottom Y position of the bounding box around the mesh. */
	private float bottomY = 0;
	
	/** The frontmost Z position of the bounding box around the mesh. */
	private float frontZ = 0;
	
	/** The rightmost X position of the bounding box around the mesh. */
	private float rightX = 0;
	
	/** The top Y position of the bounding box around the mesh. */
	private float topY = 0;
	
	/** The backmost Z position of the bounding box around the mesh. */
	private float backZ = 0;
	
	/**
	 * Constructor.
	 * 
	 * @param mesh
	 *            The mesh to encapsulate with the BoundingBox.
	 */
	public BoundingBox(AbstractMesh mesh) {
		// The mesh must be assigned before the three passes, because each one reads its faces.
		// Each pass stores both local extremes and the size on that axis.
		this.mesh = mesh;
		this.calculateWidth();
		this.calculateHeight();
		this.calculateLength();
		this.glut = new GLUT();
	}

	/**
	 * Calculates the width of the bounding box.
	 */
	private void calculateWidth() {
		float xCoord = 0.0f;
		// These are sentinels that any real coordinate replaces. A mesh with no faces keeps leftX
		// at 100000000 and rightX at -100000000, so the width comes out as -200000000. Vertex X
		// values are expected to lie within ±100000000.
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
		
		this.leftX = minCoord;
		this.rightX = maxCoord;
		
		this.width = this.rightX - this.leftX;
	}

	/**
	 * Calculates the height of the bounding box.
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
		
		this.bottomY = minCoord;
		this.topY = maxCoord;
		
		this.height = this.topY - this.bottomY;
	}

	/**
	 * Calculates the length of the bounding box.
	 */
	private void calculateLength() {
		float zCoord = 0.0f;
		float minCoord = 100000000f;
		float maxCoord = -100000000f;

		for(Triangle face : this.mesh.getFaces() ) {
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
		
		// Front is the largest Z and back the smallest. For Z running from -2 to 3, frontZ is 3,
		// backZ is -2 and the length is 5.
		this.frontZ = maxCoord;
		this.backZ = minCoord;
		
		this.length = this.frontZ - this.backZ;
	}
	
	/**
	 * @return the bottom Y position of the bounding box.
	 */
	public float getMeshBottom() {
		return this.getBottomY();
	}
	
	/**
	 * @return the leftX of the bounding box.
	 */
	public float getLeftX() {
		// The local extreme is scaled first, then moved by the mesh position. For example, leftX
		// -1 with scale 2 and posX 5 gives 3.
		return this.leftX * this.mesh.getScaleX() + this.mesh.getPosX();
	}


	/**
	 * @return the rightX of the bounding box.
	 */
	public float getRightX() {
		// The right edge is derived from the left edge plus the scaled width, not from rightX. A
		// local width of 2 at scale 2 added to a left edge of 3 gives 7.
		return this.getLeftX() + this.getWidth();
	}


	/**
	 * @return the bottomY of the bounding box.
	 */
	public float getBottomY() {
		// Only the Y axis adds the mesh height offset, matching getCenter.
		return this.bottomY * this.mesh.getScaleY() + this.mesh.getPosY() + this.mesh.getHeightOffset();
	}


	/**
	 * @return the topY of the bounding box.
	 */
	public float getTopY() {
		return this.getBottomY() + this.getHeight();
	}


	/**
	 * @return the frontZ of the bounding box.
	 */
	public float getFrontZ() {
		return this.frontZ * this.mesh.getScaleZ() + this.mesh.getPosZ();
	}


	/**
	 * @return the backZ of the bounding box.
	 */
	public float getBackZ() {
		// The back edge is derived from the front edge minus the scaled length, so stored backZ is
		// never read here.
		return this.getFrontZ() - this.getLength();
	}

	/* (non-Javadoc)
	 * @see de.dorsalin.engine.geometry.collision.BoundingVolumeIface#getMeshHeight()
	 */
	public float getMeshHeight() {
		return this.getHeight();
	}
	
	/**
	 * @return the width
	 */
	public float getWidth() {
		return this.width * this.mesh.getScaleX();
	}


	/**
	 * @return the height
	 */
	public float getHeight() {
		return this.height * this.mesh.getScaleY();
	}


	/**
	 * @return the length
	 */
	public float getLength() {
		return this.length * this.mesh.getScaleZ();
	}

	/* (non-Javadoc)
	 * @see de.dorsalin.engine.geometry.collision.BoundingVolumeIface#getCenter()
	 */
	public Point3D getCenter() {
		// The center is the mesh position lifted by the height offset, not the midpoint of the
		// stored extents.
		return new Point3D(this.mesh.getPosX(), this.mesh.getPosY() + this.mesh.getHeightOffset(), this.mesh.getPosZ());
	}
	
	/* (non-Javadoc)
	 * @see de.dorsalin.engine.geometry.collision.BoundingVolumeIface#isWithinFrustum(de.dorsalin.engine.camera.culling.ViewingFrustum)
	 */
	public boolean isWithinFrustum(ViewingFrustum frustum) {

		final FrustumPlane[] planes = new FrustumPlane[6];
		planes[0] = frustum.getFrontPlane();
		planes[1] = frustum.getBackPlane();
		planes[2] = frustum.getLeftPlane();
		planes[3] = frustum.getRightPlane();
		planes[4] = frustum.getTopPlane();
		planes[5] = frustum.getBottomPlane();

		for (int i = 0; i < planes.length; i++) {

			// A plane rejects the box only when none of the eight corners lies on its positive
			// side. The first corner that yields a value above zero moves on to the next plane. A
			// corner exactly on the plane (zero) counts as outside.
			if (planes[i].getA() * this.getLeftX() + planes[i].getB()
					* this.getBottomY() + planes[i].getC() * this.getFrontZ()
					+ planes[i].getD() > 0) {
				continue;
			}
			
			if (planes[i].getA() * this.getRightX() + planes[i].getB()
					* this.getBottomY() + planes[i].getC() * this.getBackZ()
					+ planes[i].getD() > 0) {

				continue;
			}

			if (planes[i].getA() * this.getLeftX() + planes[i].getB()
					* this.getTopY() + planes[i].getC()
					* this.getFrontZ() + planes[i].getD() > 0) {

				continue;
			}

			if (planes[i].getA() * this.getRightX() + planes[i].getB()
					* this.getTopY() + planes[i].getC() * this.getBackZ()
					+ planes[i].getD() > 0) {

				continue;
			}

			if (planes[i].getA() * this.getLeftX() + planes[i].getB()
					* this.getTopY() + planes[i].getC() * this.getBackZ()
					+ planes[i].getD() > 0) {

				continue;
			}

			if (planes[i].getA() * this.getRightX() + planes[i].getB()
					* this.getBottomY() + planes[i].getC()
					* this.getFrontZ() + planes[i].getD() > 0) {

				continue;
			}

			if (planes[i].getA() * this.getLeftX() + planes[i].getB()
					* this.getBottomY() + planes[i].getC() * this.getBackZ()
					+ planes[i].getD() > 0) {

				continue;
			}

			if (planes[i].getA() * this.getRightX() + planes[i].getB()
					* this.getTopY() + planes[i].getC() * this.getFrontZ()
					+ planes[i].getD() > 0) {

				continue;
			}

			// All eight corners are at or behind this plane, so the box is entirely outside it.
			return false;
		}

		// No single plane excluded every corner. A box that straddles several planes while lying
		// outside the frustum can still return true.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see de.dorsalin.engine.geometry.collision.BoundingVolumeIface#draw(javax.media.opengl.GL)
	 */
	public void draw(GL gl) {

		// Save some states for later state setting reasons.
		gl.glPushAttrib(GL.GL_LIGHTING_BIT);
		// Disable any light that may impact the color of the lines.
		gl.glDisable(GL.GL_LIGHTING);
		// The color buffer state is pushed after lighting is disabled, and it is popped first, at
		// the first glPopAttrib below.
		gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT);
		
		final float[] color = { 0f, 1f, 0f, 1f };
		// Color the boundingVolume green.
		gl.glColor4fv(color, 0);

		// Disable writing to the DepthBuffer.
		gl.glDepthMask(false);

		// The line coordinates already come from the world-space getters, so no transform is
		// applied inside this push/pop pair.
		gl.glPushMatrix();

		// Each consecutive pair of vertices forms one segment. The front and back faces have four
		// edges each, and the left and right sides close the box. Some edges, such as the vertical
		// front corners, are drawn twice.
		gl.glBegin(GL.GL_LINES);
		gl.glVertex3f(this.getLeftX(), this.getBottomY(), this
				.getFrontZ());
		gl.glVertex3f(this.getRightX(), this.getBottomY(), this
				.getFrontZ());
		gl.glVertex3f(this.getRightX(), this.getBottomY(), this
				.getFrontZ());
		gl.glVertex3f(this.getRightX(), this.getTopY(), this
				.getFrontZ());
		gl.glVertex3f(this.getRightX(), this.getTopY(), this
				.getFrontZ());
		gl.glVertex3f(this.getLeftX(), this.getTopY(), this
				.getFrontZ());
		gl.glVertex3f(this.getLeftX(), this.getTopY(), this
				.getFrontZ());
		gl.glVertex3f(this.getLeftX(), this.getBottomY(), this
				.getFrontZ());

		gl.glVertex3f(this.getLeftX(), this.getBottomY(), this
				.getBackZ());
		gl.glVertex3f(this.getRightX(), this.getBottomY(), this
				.getBackZ());
		gl.glVertex3f(this.getRightX(), this.getBottomY(), this
				.getBackZ());
		gl.glVertex3f(this.getRightX(), this.getTopY(), this
				.getBackZ());
		gl.glVertex3f(this.getRightX(), this.getTopY(), this
				.getBackZ());
		gl.glVertex3f(this.getLeftX(), this.getTopY(), this
				.getBackZ());
		gl.glVertex3f(this.getLeftX(), this.getTopY(), this
				.getBackZ());
		gl.glVertex3f(this.getLeftX(), this.getBottomY(), this
				.getBackZ());

		gl.glVertex3f(this.getLeftX(), this.getBottomY(), this
				.getFrontZ());
		gl.glVertex3f(this.getLeftX(), this.getTopY(), this
				.getFrontZ());
		gl.glVertex3f(this.getLeftX(), this.getTopY(), this
				.getFrontZ());
		gl.glVertex3f(this.getLeftX(), this.getTopY(), this
				.getBackZ());
		gl.glVertex3f(this.getLeftX(), this.getTopY(), this
				.getBackZ());
		gl.glVertex3f(this.getLeftX(), this.getBottomY(), this
				.getBackZ());
		gl.glVertex3f(this.getLeftX(), this.getBottomY(), this
				.getBackZ());
		gl.glVertex3f(this.getLeftX(), this.getBottomY(), this
				.getFrontZ());

		gl.glVertex3f(this.getRightX(), this.getBottomY(), this
				.getFrontZ());
		gl.glVertex3f(this.getRightX(), this.getTopY(), this
				.getFrontZ());
		gl.glVertex3f(this.getRightX(), this.getTopY(), this
				.getFrontZ());
		gl.glVertex3f(this.getRightX(), this.getTopY(), this
				.getBackZ());
		gl.glVertex3f(this.getRightX(), this.getTopY(), this
				.getBackZ());
		gl.glVertex3f(this.getRightX(), this.getBottomY(), this
				.getBackZ());
		gl.glVertex3f(this.getRightX(), this.getBottomY(), this
				.getBackZ());
		gl.glVertex3f(this.getRightX(), this.getBottomY(), this
				.getFrontZ());
		gl.glEnd();

		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(this.getCenter().getX(), this.getCenter()
				.getY(), this.getCenter().getZ());
		
		// This draws a unit cube at the center as a fixed-size marker; it is not scaled to the
		// mesh.
		this.glut.glutSolidCube(1f);
		gl.glPopMatrix();

		// Enable writing to the DepthBuffer.
		gl.glDepthMask(true);

		// The pops run in reverse push order. Lighting is re-enabled here, but the final pop
		// restores the lighting state that was saved on entry.
		gl.glPopAttrib();
		gl.glEnable(GL.GL_LIGHTING);

		// Restore the initial settings.
		gl.glPopAttrib();
	}
}
