package de.dorsalin.engine.geometry;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.geometry.collision.BoundingBox;
import de.dorsalin.engine.geometry.collision.BoundingCylinder;
import de.dorsalin.engine.geometry.collision.BoundingSphere;
import de.dorsalin.engine.geometry.collision.BoundingVolumeIface;
import de.dorsalin.engine.geometry.modelloader.Animation;
import de.dorsalin.engine.geometry.modelloader.md2.ModelMD2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * Represents a model in vertex array format.
 * 
 */
public class MeshVA extends AbstractMesh {
	/**
	 * List of triangle arrays, one per frame.
	 */
	private LinkedList<Triangle[]> vertArrayFaces = null;
	/**
	 * List of volumes representing the frames of this object.
	 */
	private LinkedList<BoundingVolumeIface> volumes = null;
	/**
	 * Holds the vertex information per frame.
	 */
	private ByteBuffer[] vertices = null;
	/**
	 * Holds the vertex normal information per frame.
	 */
	private ByteBuffer[] normals = null;
	/**
	 * Holds the vertex texture coordinate information per frame.
	 */
	private ByteBuffer[] texCoords = null;
	/**
	 * Vertex buffer size for vertices as well as normals and texC.
	 */
	private int bufferSize = 0;
	/**
	 * Index to the vertex buffer.
	 */
	private int vertArrayIndex = 0;
	/**
	 * Old index, used for tracking changes.
	 */
	private int oldVertArrayIndex = 0;
	/**
	 * List of animations. Assigned to vertex array animation.
	 */
	private List<Animation> animations = null;
	/**
	 * List of animations to be added to the list.
	 */
	private List<Animation> animationsToAdd = null;
	/**
	 * List of animations to be removed from the list.
	 */
	private List<Animation> animationsToRemove = null;
	/**
	 * The name of the current animation.
	 */
	private String currentAnimName = null;

	/**
	 * Constructs a MeshVA object with the default bounding volume type.
	 * 
	 * @param smooth
	 *            true if smooth shading, otherwise false
	 */
	public MeshVA(boolean smooth) {
		// Both constructors set up the same empty lists. Frames are added with addFaces(), and
		// finishModel() must run before update() or draw(), which read the buffers and volumes it
		// fills.
		super(smooth);
		// initialize the list to buffer the frames
		vertArrayFaces = new LinkedList<Triangle[]>();
		// initialize the list for the bounding volumes
		volumes = new LinkedList<BoundingVolumeIface>();
		animations = new ArrayList<Animation>();
		// initialize the list for adding animations
		animationsToAdd = new ArrayList<Animation>();
		// initialize the list for removing animations
		animationsToRemove = new ArrayList<Animation>();
	}

	/**
	 * Constructs a MeshVA object with the specified bounding volume type.
	 * 
	 * @param smooth
	 *            true if smooth shading, otherwise false
	 * @param type
	 *            the bounding volume type
	 */
	public MeshVA(boolean smooth, BoundingVolume type) {
		super(smooth, type);
		// initialize the list to buffer the frames
		vertArrayFaces = new LinkedList<Triangle[]>();
		// initialize the list for the bounding volumes
		volumes = new LinkedList<BoundingVolumeIface>();
		animations = new ArrayList<Animation>();
		// initialize the list for adding animations
		animationsToAdd = new ArrayList<Animation>();
		// initialize the list for removing animations
		animationsToRemove = new ArrayList<Animation>();
	}

	/**
	 * Assigns a array of triangles to the vertex array list.
	 * 
	 * @param index
	 *            the index
	 * @param faces
	 *            the faces
	 */
	public void addFaces(int index, Triangle[] faces) {
		// LinkedList.add(index, ...) inserts and shifts later frames; index must be between 0 and
		// the current frame count, otherwise IndexOutOfBoundsException is thrown.
		vertArrayFaces.add(index, faces);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Triangle> getFaces() {
		// The list is a fixed-size view of the stored array, so replacing elements changes the
		// current frame.
		return Arrays.asList(vertArrayFaces.get(vertArrayIndex));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Triangle> getFacesTransformed() {
		// Transformations run in the order scale, rotate, translate; reordering them changes the
		// result. The height offset is added to y only.
		List<Triangle> transFaces = new ArrayList<Triangle>();

		for (Triangle trig : Arrays.asList(vertArrayFaces.get(vertArrayIndex))) {
			Triangle t = trig.clone();
			// apply the same transformations done to the model
			// also add heightoffset to all vertices

			// SCALINGS
			// scaling of vertex 1
			t.getVertex1().x *= scaleX;
			t.getVertex1().y *= scaleY;
			t.getVertex1().z *= scaleZ;

			// scaling of vertex 2
			t.getVertex2().x *= scaleX;
			t.getVertex2().y *= scaleY;
			t.getVertex2().z *= scaleZ;

			// scaling of vertex 3
			t.getVertex3().x *= scaleX;
			t.getVertex3().y *= scaleY;
			t.getVertex3().z *= scaleZ;

			// ROTATIONS
			// rotation of vertex 1
			t.getVertex1().rotate(rotX, rotY, rotZ);
			// rotation of vertex 2
			t.getVertex2().rotate(rotX, rotY, rotZ);
			// rotation of vertex 3
			t.getVertex3().rotate(rotX, rotY, rotZ);

			// TRANSLATIONS
			// translation of vertex 1
			t.getVertex1().add(posX, posY + getHeightOffset(), posZ);
			// translation of vertex 2
			t.getVertex2().add(posX, posY + getHeightOffset(), posZ);
			// translation of vertex 3
			t.getVertex3().add(posX, posY + getHeightOffset(), posZ);

			transFaces.add(t);
		}

		return transFaces;
	}

	/**
	 * Calculates the smooth normals.
	 */
	@Override
	protected void createSmoothNormals() {
		// each frame is smoothed on its own, so the shading stays the same while an animation
		// plays
		for (Triangle[] frame : vertArrayFaces) {
			Point3D[] vertices = new Point3D[frame.length * 3];
			Point3D[] smoothNormals = new Point3D[vertices.length];

			// collect the vertices of the frame (the real vertex objects, not
			// copies)
			int index = 0;
			// Stores the vertex objects themselves, so setNormal() below changes the frame in
			// place.
			for (Triangle face : frame) {
				vertices[index] = face.getVertex1();
				vertices[index + 1] = face.getVertex2();
				vertices[index + 2] = face.getVertex3();

				index += 3;
			}

			// now calculate the smooth normal of each vertex
			for (int i = 0; i < vertices.length; i++) {
				ArrayList<Triangle> commonFaces = new ArrayList<Triangle>();

				// find all faces, containing that vertex
				for (Triangle face : frame) {
					if (face.hasVertex(vertices[i]))
						commonFaces.add(face);
				}

				// sum these normals and save the smooth normal
				Point3D smoothNormal = new Point3D();

				for (Triangle face : commonFaces) {
					smoothNormal.add(face.getVertex1().getNormalAsPoint3D());
				}

				// Normals are collected first and applied after the loop, so every vertex is
				// computed from the unmodified face normals.
				smoothNormal.normalize();
				smoothNormals[i] = smoothNormal;
			}

			// apply the computed normals
			for (int i = 0; i < vertices.length; i++)
				vertices[i].setNormal(smoothNormals[i]);
		}
	}

	/**
	 * Calculates the center of the model and moves the vertices according to that
	 * offset.
	 */
	@Override
	protected void calculateOffsetToCenter() {
		Point3D offsetToCenter = null;

		for (int i = 0; i < vertArrayFaces.size(); i++) {
			float width = calculateWidth(i), height = calculateHeight(i), length = calculateLength(i);

			// The offset is the midpoint of this frame's extent on each axis, computed per frame,
			// so every frame is centered on its own.
			offsetToCenter = new Point3D(width / 2, height / 2, length / 2);

			Triangle[] face = vertArrayFaces.get(i);

			for (int j = 0; j < face.length; j++) {
				// so now each vertex of face j has to be reduced by the offset
				face[j].getVertex1().subtract(offsetToCenter);
				face[j].getVertex2().subtract(offsetToCenter);
				face[j].getVertex3().subtract(offsetToCenter);
			}
		}
	}

	/**
	 * Calculates the boundig volumes.
	 */
	private void calculateBoundingVolumes() {
		switch (volumeType) {
		case SPHERE:
			// getFaces() reads the frame at vertArrayIndex, so the index selects the frame each
			// volume is built for. Volumes are added in frame order, one per frame, which update()
			// relies on when it picks volumes.get(vertArrayIndex).
			for (int i = 0; i < vertArrayFaces.size(); i++) {
				// -- create the sphere for each vertexarray frame --
				// select the face index
				vertArrayIndex = i;

				// now add its related bounding volume
				volumes.add(new BoundingSphere(this));
			}
			break;

		case BOX:
			for (int i = 0; i < vertArrayFaces.size(); i++) {
				vertArrayIndex = i;
				volumes.add(new BoundingBox(this));
			}
			break;
		case CYLINDER:
			for (int i = 0; i < vertArrayFaces.size(); i++) {
				vertArrayIndex = i;
				volumes.add(new BoundingCylinder(this));
			}
			break;
		// With this branch, or with no frames, the list stays empty and volumes.get(0) below
		// throws IndexOutOfBoundsException.
		default:
			break;
		}

		// reset index
		vertArrayIndex = 0;
		// grab the first bounding volume
		boundingVolume = volumes.get(0);
	}

	// all 3 methods here (calculateWidth/Height/Length) are equal, besides of its
	// to be retrieved coordinate information (x,y,z)
	private float calculateWidth(int index) {
		Triangle[] faces = vertArrayFaces.get(index);
		float xCoords = 0;
		float minCoord = +100000000;// 100 millions
		float maxCoord = -100000000;

		// check all faces of that frame(index)
		for (Triangle face : faces) {
			// check if any x coordinate is lower than the min or greater than the max
			xCoords = face.getVertex1().getX();
			minCoord = Math.min(minCoord, xCoords);
			maxCoord = Math.max(maxCoord, xCoords);

			xCoords = face.getVertex2().getX();
			minCoord = Math.min(minCoord, xCoords);
			maxCoord = Math.max(maxCoord, xCoords);

			xCoords = face.getVertex3().getX();
			minCoord = Math.min(minCoord, xCoords);
			maxCoord = Math.max(maxCoord, xCoords);
		}

		// Returns max + min, not max - min; half of it is the midpoint on this axis. Example: x
		// from -2 to 6 gives 4, so calculateOffsetToCenter() shifts by 2 and the range becomes -4
		// to 4. With no faces the start values cancel and 0 is returned. The start values assume
		// all coordinates lie within plus or minus 100 million.
		return maxCoord + minCoord;
	}

	private float calculateHeight(int index) {
		Triangle[] faces = vertArrayFaces.get(index);
		float yCoords = 0;
		float minCoord = +100000000;// 100 millions
		float maxCoord = -100000000;

		// check all faces of that frame(index)
		for (Triangle face : faces) {
			// check if any y coordinate is lower than the min or greater than the max
			yCoords = face.getVertex1().getY();
			minCoord = Math.min(minCoord, yCoords);
			maxCoord = Math.max(maxCoord, yCoords);

			yCoords = face.getVertex2().getY();
			minCoord = Math.min(minCoord, yCoords);
			maxCoord = Math.max(maxCoord, yCoords);

			yCoords = face.getVertex3().getY();
			minCoord = Math.min(minCoord, yCoords);
			maxCoord = Math.max(maxCoord, yCoords);
		}

		return maxCoord + minCoord;
	}

	private float calculateLength(int index) {
		Triangle[] faces = vertArrayFaces.get(index);
		float zCoords = 0;
		float minCoord = +100000000;// 100 millions
		float maxCoord = -100000000;

		// check all faces of that frame(index)
		for (Triangle face : faces) {
			// check if any z coordinate is lower than the min or greater than the max
			zCoords = face.getVertex1().getZ();
			minCoord = Math.min(minCoord, zCoords);
			maxCoord = Math.max(maxCoord, zCoords);

			zCoords = face.getVertex2().getZ();
			minCoord = Math.min(minCoord, zCoords);
			maxCoord = Math.max(maxCoord, zCoords);

			zCoords = face.getVertex3().getZ();
			minCoord = Math.min(minCoord, zCoords);
			maxCoord = Math.max(maxCoord, zCoords);
		}

		return maxCoord + minCoord;
	}

	/**
	 * Finishes the model: centers it, creates the bounding volumes and normals and
	 * fills the vertex, normal and texture coordinate buffers of every frame.
	 */
	public void finishModel() {
		// Order matters: centering must come before the bounding volumes so they fit the shifted
		// vertices, and the smooth normals must exist before the buffers copy the normals. Only
		// single-frame models that are not ModelMD2 are centered.
		if (!(this instanceof ModelMD2)) {
			// we do not do that on animated models since there is no common center on
			// various animations, frames
			// in other words: no offsetToCenter matches for all animations as it's being
			// different per animation
			if (vertArrayFaces.size() == 1)
				calculateOffsetToCenter();
		}

		// create bounding volumes
		calculateBoundingVolumes();

		// create smooth normals if its applied
		if (isSmoothShaded()) {
			createSmoothNormals();
		}

		// one buffer per frame
		vertices = new ByteBuffer[vertArrayFaces.size()]; // init array of ByteBuffer object
		normals = new ByteBuffer[vertArrayFaces.size()]; // init array of ByteBuffer object
		texCoords = new ByteBuffer[vertArrayFaces.size()]; // init array of ByteBuffer object

		// Example for 100 faces: vertices and normals take 100*3*3*4 = 3600 bytes each, texture
		// coordinates 100*3*2*4 = 2400 bytes. Native byte order is set so OpenGL reads the floats
		// as written.
		for (int i = 0; i < vertArrayFaces.size(); i++) {
			// create a buffer for entire vertex data
			bufferSize = (vertArrayFaces.get(i).length * 3 // we create 3 vertices per face
					* 3 // we have 3 float values per vertex
			) * 4; // each float is 4 bytes in size - so multiply entire array by 4
			// create byte buffer
			vertices[i] = ByteBuffer.allocateDirect(bufferSize);
			// set native byte order
			vertices[i].order(ByteOrder.nativeOrder());

			// create a buffer for entire normal data
			bufferSize = (vertArrayFaces.get(i).length * 3 // we create 3 normals per face
					* 3 // we have 3 float values per normal
					* 1// no further multiplication here
			) * 4; // each float is 4 bytes in size - so multiply entire array by 4
			// create byte buffer
			normals[i] = ByteBuffer.allocateDirect(bufferSize);
			// set native byte order
			normals[i].order(ByteOrder.nativeOrder());

			// create a buffer for entire texture coordinate data
			bufferSize = (vertArrayFaces.get(i).length * 3 // we create 3 vertices per face
					* 2 // we have 2 float values per texture coordinate
			) * 4; // each float is 4 bytes in size - so multiply entire array by 4
			// create byte buffer
			texCoords[i] = ByteBuffer.allocateDirect(bufferSize);
			// set native byte order
			texCoords[i].order(ByteOrder.nativeOrder());

			// Each vertex writes its position, normal and texture coordinate at the same running
			// position in the three buffers, so element k of each describes the same vertex for
			// glDrawArrays. Keep the three writes together and in the same order.
			for (Triangle face : vertArrayFaces.get(i)) {
				// vertex 1
				vertices[i].putFloat(face.getVertex1().getX());
				vertices[i].putFloat(face.getVertex1().getY());
				vertices[i].putFloat(face.getVertex1().getZ());
				// normal 1
				normals[i].putFloat(face.getVertex1().getNormal()[0]);
				normals[i].putFloat(face.getVertex1().getNormal()[1]);
				normals[i].putFloat(face.getVertex1().getNormal()[2]);
				// texture coords
				texCoords[i].putFloat(face.getVertex1().getTexCoord().getS());
				texCoords[i].putFloat(face.getVertex1().getTexCoord().getT());

				// vertex 2
				vertices[i].putFloat(face.getVertex2().getX());
				vertices[i].putFloat(face.getVertex2().getY());
				vertices[i].putFloat(face.getVertex2().getZ());
				// normal 2
				normals[i].putFloat(face.getVertex2().getNormal()[0]);
				normals[i].putFloat(face.getVertex2().getNormal()[1]);
				normals[i].putFloat(face.getVertex2().getNormal()[2]);
				// texture coords
				texCoords[i].putFloat(face.getVertex2().getTexCoord().getS());
				texCoords[i].putFloat(face.getVertex2().getTexCoord().getT());

				// vertex 3
				vertices[i].putFloat(face.getVertex3().getX());
				vertices[i].putFloat(face.getVertex3().getY());
				vertices[i].putFloat(face.getVertex3().getZ());
				// normal 3
				normals[i].putFloat(face.getVertex3().getNormal()[0]);
				normals[i].putFloat(face.getVertex3().getNormal()[1]);
				normals[i].putFloat(face.getVertex3().getNormal()[2]);
				// texture coords
				texCoords[i].putFloat(face.getVertex3().getTexCoord().getS());
				texCoords[i].putFloat(face.getVertex3().getTexCoord().getT());
			}

			// reset the buffer array
			vertices[i].rewind();
			// All three rewinds are needed: putFloat leaves the position at the end, and the
			// gl*Pointer calls read from the current position.
			normals[i].rewind();
			texCoords[i].rewind();
		}
	}

	/**
	 * Sets the vertex array index.
	 * 
	 * @param index
	 *            the index
	 */
	private void setVertexArrayIndex(int index) {
		// The previous index is kept so update() can tell whether the bounding volume must be
		// switched.
		oldVertArrayIndex = vertArrayIndex;
		vertArrayIndex = index;
	}

	/**
	 * Adds the specified animation to the list. The animation will be added while
	 * invoking update().
	 * 
	 * @param anim
	 *            the animation
	 */
	public void addAnimation(Animation anim) {
		// Additions and removals are queued and applied in update(), so the animation list only
		// changes there.
		animationsToAdd.add(anim);
	}

	/**
	 * Sets the active animation.
	 * 
	 * @param name
	 *            the name of the animation
	 */
	public void setAnimation(String name) {
		currentAnimName = name;
	}

	/**
	 * Loops through the available animations and returns the animation with the
	 * specified name.
	 * 
	 * @param name
	 *            the name of the animation
	 * @return the animation object, or null if there is none with that name
	 */
	public Animation getAnimation(String name) {
		// Returns the first animation whose name matches; later animations with the same name are
		// never found.
		for (Animation anim : animations) {
			if (anim.getName().equals(name))
				return anim;
		}
		return null;
	}

	/**
	 * Returns the list of animations.
	 * 
	 * @return the animations
	 */
	public List<Animation> getAnimations() {
		return animations;
	}

	/**
	 * Returns the currently active animation.
	 * 
	 * @return animation
	 */
	public Animation getCurrentAnimation() {
		if (currentAnimName != null)
			return getAnimation(currentAnimName);

		return null;
	}

	/**
	 * Removes the specified animation from the list. The animation will be removed
	 * while invoking update().
	 * 
	 * @param anim
	 *            animation to be removed
	 */
	public void removeAnimation(Animation anim) {
		animationsToRemove.add(anim);
	}

	/**
	 * Returns the number of frames held by this mesh.
	 * 
	 * @return the frame count
	 */
	public int getTotalFrameCount() {
		return vertArrayFaces.size();
	}

	/**
	 * {@inheritDoc}
	 */
	public void destroy() {
		vertArrayFaces = null;
		vertices = null;
		normals = null;
		texCoords = null;
		// draw() fails on the nulled buffers after this. The query deletion below needs a GL
		// context current on the calling thread.
		volumes = null;

		// release the occlusion query
		GLU.getCurrentGL().glDeleteQueriesARB(1, this.getOcclusionQueryId(), 0);
	}

	/**
	 * {@inheritDoc}
	 */
	public void update(long elapsedTime) {
		super.update(elapsedTime);

		if (animationsToRemove.size() > 0) {
			// Removals are applied before additions, so an animation queued for both ends up in
			// the list.
			animations.removeAll(animationsToRemove);
			animationsToRemove.clear();
		}
		if (animationsToAdd.size() > 0) {
			animations.addAll(animationsToAdd);
			animationsToAdd.clear();
		}

		// getCurrentAnimation() repeats a linear search by name on every call. A name with no
		// match behaves like no animation and selects frame index 0.
		if (getCurrentAnimation() != null) {
			getCurrentAnimation().update(elapsedTime);
		}

		if (getCurrentAnimation() != null) {
			// set vertex array index according to the current animation frame
			setVertexArrayIndex(getCurrentAnimation().getCurrentFrame() - 1);
		} else {
			setVertexArrayIndex(0);
		}

		// The bounding volume follows the frame just chosen, so draw() culls with the extent of
		// the frame it renders.
		if (vertArrayIndex != oldVertArrayIndex)
			boundingVolume = volumes.get(vertArrayIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public void draw(GL gl) {
		// don't draw if the node isn't enabled
		if (!isDrawingEnabled())
			return;

		// check if the node is visible within the frustum
		if (boundingVolume != null) {
			if (!boundingVolume.isWithinFrustum(Camera.getInstance().getFrustum()))
				return;
		}

		// check if node has visible fragments
		if (getVisibleFragments() == 0) {
			// if not, check whether it is time to recreate the query
			if (cumulOcclusionTime >= occlusionTimeInterval) {
				// then set this time back to zero
				cumulOcclusionTime = 0;
				// also set the visible fragments to unknown so the query is done again in
				// the next frame
				setVisibleFragments(-1);
			}
			// A node whose last query counted no fragments is skipped until occlusionTimeInterval
			// has passed; -1 marks the count unknown so the next draw renders and queries again.
			return;
		}

		// if we get here, perform the drawing
		enableRenderOptions(gl);

		specializedDraw(gl);

		disableRenderOptions(gl);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void specializedDraw(GL gl) {
		// now give OpenGL the vertex array functionality
		gl.glVertexPointer(3, GL.GL_FLOAT, 0, vertices[vertArrayIndex]);
		// now give OpenGL the normal array functionality
		gl.glNormalPointer(GL.GL_FLOAT, 0, normals[vertArrayIndex]);
		// now give OpenGL the texture coordinate array functionality
		// for texture unit 1 (default)
		gl.glClientActiveTexture(GL.GL_TEXTURE0);
		gl.glEnableClientState(GL.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, texCoords[vertArrayIndex]);
		// for texture unit 2
		gl.glClientActiveTexture(GL.GL_TEXTURE1);
		// Both texture units read the same coordinate buffer.
		gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, texCoords[vertArrayIndex]);
		gl.glEnableClientState(GL.GL_TEXTURE_COORD_ARRAY);

		// give OpenGL the vertex array functionality
		gl.glEnableClientState(GL.GL_VERTEX_ARRAY);
		// give OpenGL the normal functionality
		gl.glEnableClientState(GL.GL_NORMAL_ARRAY);

		// now dedicate these coordinates to a structural element
		// in this case, DRAW ALL FACES :)

		if (isEnabledOcclusionCulling() && gl.isExtensionAvailable("GL_ARB_occlusion_query")) {
			// draw occlusion query
			gl.glBeginQueryARB(GL.GL_SAMPLES_PASSED_ARB, this.getOcclusionQueryId()[0]);
			// push the matrix
			gl.glPushMatrix();
			// COMMENCE TRANSFORMATIONS
			performTransformations(gl);
			// draw the triangles
			gl.glDrawArrays(GL.GL_TRIANGLES, 0, vertArrayFaces.get(vertArrayIndex).length * 3);
			// pop the matrix
			gl.glPopMatrix();
			// end the query
			gl.glEndQueryARB(GL.GL_SAMPLES_PASSED_ARB);

			// get the result
			int[] notOcclFrags = new int[1];
			// GL_QUERY_RESULT_ARB waits until the result is available, so this call stalls until
			// the GPU has finished this draw.
			gl.glGetQueryObjectuivARB(this.getOcclusionQueryId()[0], GL.GL_QUERY_RESULT_ARB, notOcclFrags, 0);
			// set flag
			setVisibleFragments(notOcclFrags[0]);
		}
		// normal draws
		else {
			// push the matrix
			gl.glPushMatrix();
			// COMMENCE TRANSFORMATIONS
			performTransformations(gl);
			// draw the triangles
			gl.glDrawArrays(GL.GL_TRIANGLES, 0, vertArrayFaces.get(vertArrayIndex).length * 3);
			// pop the matrix
			gl.glPopMatrix();
		}

		// NOW DISABLE VERTEX AND NORMAL ARRAYS
		gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
		// Client states are switched off again so later draws by other nodes do not use these
		// array pointers.
		gl.glDisableClientState(GL.GL_NORMAL_ARRAY);

		// disable the texture coordinate arrays of both texture units
		gl.glClientActiveTexture(GL.GL_TEXTURE0);
		gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);

		gl.glClientActiveTexture(GL.GL_TEXTURE1);
		gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);
	}
}
