/*
 * Wraps a mesh in a sphere used for frustum culling and debug drawing. The constructor scans the
 * face vertices once per axis to find model-space extents, keeps the Y extent as the height, and
 * derives an unscaled radius from them. The getters read the mesh's current position, height
 * offset and scale on every call, so moving or scaling the mesh needs no recalculation, while
 * changed vertices do. The frustum test and the drawing both use the scaled radius around the mesh
 * position.
 */
package de.dorsalin.engine.geometry.collision;

import com.sun.opengl.util.GLUT;

import de.dorsalin.engine.camera.culling.FrustumPlane;
import de.dorsalin.engine.camera.culling.ViewingFrustum;
import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;

public class BoundingSphere implements BoundingVolumeIface {

	private AbstractMesh mesh = null;
	/**
	 * Unscaled Y extent of the mesh vertices, set as a side effect of calulateRadius;
	 * getMeshHeight multiplies it by the Y scale.
	 */
	private float height = 0;
	/**
	 * Unscaled model-space radius; getRadius applies the mesh scale to it.
	 */
	private float radius = 0;
	
	/** The currently active GLUT. */
	private GLUT glut = null;
	
	public BoundingSphere(AbstractMesh mesh) {
		this.mesh = mesh;
		this.glut = new GLUT();
		// Also fills height, so the sphere is fully set up only after this call returns.
		this.radius = this.calulateRadius();
	}
	
	private float calulateRadius() {
		final float w = this.calculateWidth();
		this.height = this.calculateHeight();
		final float l = this.calculateLength();
		
		// Each coordinate is half of an extent, e.g. x in [0,2], y in [0,4] and z in [0,2] give
		// the point (1, 2, 1).
		final Point3D center = new Point3D(w / 2, this.height / 2, l / 2);
		
		float maxDistanceSquared = 0.0f;
		
		for (Triangle trig : this.mesh.getFaces()) {
			for (Point3D vertex : trig.getVertices()) {
				// Squared distances are compared, so the square root is taken only once at the
				// end.
				maxDistanceSquared = Math.max(maxDistanceSquared, vertex.getDistanceSquared(center));
			}
		}
		
		// Continuing the example, vertex (0,0,0) lies at squared distance 6, giving a radius of
		// sqrt(6)/2, about 1.22. With no faces the maximum stays 0 and so does the radius.
		return (float) Math.sqrt(maxDistanceSquared) / 2;
	}
	
	/**
	 * @return the width of the bounding sphere.
	 */
	private float calculateWidth() {
		float xCoord = 0.0f;
		// Sentinel bounds for the search; with no faces they stay unchanged and the result is
		// -200000000, which also holds for the height and length methods.
		float minCoord = 100000000f;
		float maxCoord = -100000000f;
		float rightX;
		float leftX;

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
		
		leftX = minCoord;
		rightX = maxCoord;
		
		return rightX - leftX;
	}
	
	/**
	 * @return the height of the bounding sphere.
	 */
	private float calculateHeight() {
		float yCoord = 0.0f;
		float minCoord = 100000000f;
		float maxCoord = -100000000f;
		float topY;
		float bottomY;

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
		
		bottomY = minCoord;
		topY = maxCoord;
		
		return topY - bottomY;
	}
	
	/**
	 * @return the length bounding sphere.
	 */
	private float calculateLength() {
		float zCoord = 0.0f;
		float minCoord = 100000000f;
		float maxCoord = -100000000f;
		float frontZ;
		float backZ;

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
		
		frontZ = maxCoord;
		backZ = minCoord;
		
		return frontZ - backZ;
	}

	/* (non-Javadoc)
	 * @see de.dorsalin.engine.geometry.collision.BoundingVolumeIface#getMeshHeight()
	 */
	public float getMeshHeight() {
		return this.height * this.mesh.getScaleY();
	}

	/* (non-Javadoc)
	 * @see de.dorsalin.engine.geometry.collision.BoundingVolumeIface#getCenter()
	 */
	public Point3D getCenter() {
		return new Point3D(this.mesh.getPosX(), this.mesh.getPosY() + this.mesh.getHeightOffset(), this.mesh.getPosZ());
	}

	/**
	 * @return the radius of the bounding sphere, scaled by the largest axis scale.
	 */
	public float getRadius() {
		// Taking the largest factor keeps the sphere enclosing under non-uniform scale: a radius
		// of 1.22 with scales (1, 3, 2) yields about 3.67.
		float scaledRadX = this.radius * this.mesh.getScaleX();
		float scaledRadY = this.radius * this.mesh.getScaleY();
		float scaledRadZ = this.radius * this.mesh.getScaleZ();
		return Tools.findMaximum(scaledRadX, scaledRadY, scaledRadZ);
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
			// Puts the world centre into the plane equation ax+by+cz+d; a value at or below minus
			// the radius puts the whole sphere on the negative side. One such plane rejects the
			// sphere; otherwise it counts as visible, even when only partly inside.
			if ((planes[i].getA()
					* this.getCenter().getX() + planes[i].getB()
					* this.getCenter().getY() + planes[i].getC()
					* this.getCenter().getZ() + planes[i].getD()) <= -this
					.getRadius()) {
				return false;
			}
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see de.dorsalin.engine.geometry.collision.BoundingVolumeIface#draw(javax.media.opengl.GL)
	 */
	public void draw(GL gl) {

		// Save some states for later state setting reasons.
		gl.glPushAttrib(GL.GL_LIGHTING_BIT);
		gl.glDisable(GL.GL_LIGHTING);

		// Save initial color, blend and BlendFunction states.
		final float[] color = { 1.0f, 1.0f, 1.0f, 0.5f };
		gl.glColor4fv(color, 0);
		// Saves the blending state so the matching pop restores the blend enable and the blend
		// function set next.
		gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT);

		gl.glEnable(GL.GL_BLEND);
		// Disabling depth writes keeps the translucent sphere from hiding anything drawn after it.
		gl.glDepthMask(false);
		Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA, BlendDestFactor.ONE_MINUS_SOURCE_ALPHA);
		gl.glPushMatrix();
		gl.glTranslatef(this.getCenter().getX(), this.getCenter()
				.getY(), this.getCenter().getZ());
		// On a sphere this only turns the 5-by-5 tessellation so its poles lie along Y.
		gl.glRotatef(-90, 1.0f, 0.0f, 0.0f);
		this.glut.glutSolidSphere(this.getRadius(), 5, 5);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(this.getCenter().getX(), this.getCenter()
				.getY(), this.getCenter().getZ());
		// A unit cube marks the point returned by getCenter.
		this.glut.glutSolidCube(1f);
		gl.glPopMatrix();

		// Enable writing to the DepthBuffer and disable blending again.
		gl.glDepthMask(true);
		gl.glDisable(GL.GL_BLEND);

		gl.glPopAttrib();
		gl.glEnable(GL.GL_LIGHTING);

		// Restores the lighting state saved at the start, including whether lighting was enabled.
		gl.glPopAttrib();
	}
}
