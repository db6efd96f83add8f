package de.dorsalin.engine.geometry;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.effect.light.PositionalLightIface;
import de.dorsalin.engine.effect.light.ogllight.PositionalLight;
import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.geometry.collision.BoundingSphere;
import de.dorsalin.engine.geometry.comparator.AlphaComparator;
import de.dorsalin.engine.geometry.comparator.DistanceToCameraComparator;
import de.dorsalin.engine.material.Color4f;
import de.dorsalin.engine.util.ExtensAvailChecker;
import de.dorsalin.engine.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * This class represents a container that stores meshes. It offers methods for
 * adding, removing and ordering the contained meshes.
 */
public class MeshContainer {

	// The currently existing meshes
	private LinkedList<AbstractMesh> meshes = null;
	// Meshes that are going to be added or removed during next update call
	// to avoid getting ConcurrentModificationException
	private ArrayList<AbstractMesh> meshesToAdd = null;
	/**
	 * add and remove only queue meshes; the changes reach the meshes list on the next update, so
	 * iteration in draw is never changed during a loop.
	 */
	private ArrayList<AbstractMesh> meshesToRemove = null;

	// Comparators to sort the meshes by their alpha value or viewing distance
	private AlphaComparator alphaComp = null;
	private DistanceToCameraComparator distComp = null;

	// Use a boolean to store if this container has any transparent mesh
	private boolean hasTransparentMesh = false;

	// Texture object for the Shadow Mapping extension
	private Texture shadowMapTex = null;

	// Some fields for the Shadow Mapping extension
	private float[] origModelViewMatrix = new float[16];
	/**
	 * These fields are not read by drawWithShadowMap, which declares local arrays of the same
	 * names.
	 */
	private float[] origProjectionMatrix = new float[16];
	private float[] origTextureMatrix = new float[16];
	private GLU glu = null;

	// Eye planes for the texture coordinate generation
	private float[] sPlane = { 1.0f, 0.0f, 0.0f, 0.0f };
	/**
	 * These identity eye planes make the generated texture coordinates equal to the eye-space
	 * vertex position, which the texture matrix then maps into light space.
	 */
	private float[] tPlane = { 0.0f, 1.0f, 0.0f, 0.0f };
	private float[] rPlane = { 0.0f, 0.0f, 1.0f, 0.0f };
	private float[] qPlane = { 0.0f, 0.0f, 0.0f, 1.0f };

	/**
	 * Creates a new mesh container
	 */
	public MeshContainer() {
		meshes = new LinkedList<AbstractMesh>();
		meshesToAdd = new ArrayList<AbstractMesh>();
		meshesToRemove = new ArrayList<AbstractMesh>();

		alphaComp = new AlphaComparator();
		distComp = new DistanceToCameraComparator();

		// A single shadow texture is created per container and reused for every shadow-map pass.
		shadowMapTex = TextureIO.newTexture(GL.GL_TEXTURE_2D);

		glu = new GLU();
	}

	/**
	 * Adds the desired mesh to this container
	 * 
	 * @param mesh The mesh to add
	 */
	public void add(AbstractMesh mesh) {
		// Adding the same mesh twice before update puts it into the list twice.
		meshesToAdd.add(mesh);
	}

	/**
	 * Removes the desired mesh from this container and deallocates its
	 * resources
	 * 
	 * @param mesh The mesh to remove
	 */
	public void remove(AbstractMesh mesh) {
		// A mesh that is only queued in meshesToAdd is not found here, so removing it before the
		// next update has no effect.
		int meshToRemoveIndex = meshes.indexOf(mesh);

		if (meshToRemoveIndex >= 0) {
			meshesToRemove.add(mesh);
		}
	}

	/**
	 * Returns the whole list of all contained meshes
	 * 
	 * @return The meshes
	 */
	public List<AbstractMesh> getMeshes() {
		return this.meshes;
	}

	/**
	 * Tries to return the mesh which is associated with the desired name
	 * Returns 'null' if no such mesh exists
	 * 
	 * @param name The meshes name
	 * 
	 * @return The mesh object
	 */
	public AbstractMesh getMeshByName(String name) {
		// This is a reference comparison, so a non-interned empty string passes this check and is
		// matched against the mesh names.
		if (name == null || name == "") {
			return null;
		}

		for (AbstractMesh mesh : meshes) {
			// Throws if any mesh earlier in the list has a null name.
			if (mesh.getName().equals(name)) {
				return mesh;
			}
		}

		return null;
	}

	/**
	 * Returns a list of all existing bounding spheres
	 * 
	 * @return The list of bounding spheres
	 */
	public List<BoundingSphere> getBoundingSpheres() {
		List<BoundingSphere> spheres = new ArrayList<BoundingSphere>();

		for (AbstractMesh mesh : meshes) {
			// Meshes without a bounding sphere, including those with no bounding volume, are
			// skipped.
			if (mesh.getBoundingVolume() == null || !(mesh.getBoundingVolume() instanceof BoundingSphere)) {
				continue;
			}

			// Add the mesh's sphere
			BoundingSphere sphere = (BoundingSphere) mesh.getBoundingVolume();
			spheres.add(sphere);
		}

		return spheres;
	}

	/**
	 * Sorts the meshes by their alpha value, higher alpha values first
	 */
	public void sortByAlpha() {
		Collections.sort(meshes, alphaComp);
	}

	/**
	 * Sorts the meshes by their viewing distance, smaller distance first, after the sky boxes
	 * and ground meshes
	 */
	public void sortByViewingDistance() {
		Collections.sort(meshes, distComp);
	}

	/**
	 * To update a container, call this method from your own update method
	 * 
	 * @param elapsedTime Elapsed time from the last update
	 */
	public void update(long elapsedTime) {
		// Removal runs before addition, so a mesh queued for both in one frame ends up in the
		// list.
		if (meshesToRemove.size() > 0) {
			// Remove all meshes and dispose the resources
			meshes.removeAll(meshesToRemove);
			for (int i = 0; i < meshesToRemove.size(); i++) {
				// destroy runs after the mesh leaves the list, and it runs once per queue entry,
				// including duplicates.
				meshesToRemove.get(i).destroy();
			}
			meshesToRemove.clear();
		}

		if (meshesToAdd.size() > 0) {
			// Add all meshes
			meshes.addAll(meshesToAdd);
			meshesToAdd.clear();
		}

		// Reset the fact that there is a transparent mesh
		hasTransparentMesh = false;

		for (AbstractMesh mesh : meshes) {
			mesh.update(elapsedTime);

			// Check transparency
			if (mesh.getMaterial().getDiffuse().alpha < 1.0f) {
				hasTransparentMesh = true;
			}
		}
	}

	/**
	 * Draws the bounds of all scene objects to the depth buffer
	 * 
	 * @param gl The OpenGL context
	 */
	public void drawGeometryBoundsToDepthBuffer(GL gl) {

		// The colour mask is turned off so the bounding volumes write only to depth, which
		// occludes later draws of meshes that have occlusion culling enabled.
		gl.glShadeModel(GL.GL_FLAT);
		gl.glDisable(GL.GL_LIGHTING);
		gl.glColorMask(false, false, false, false);

		for (AbstractMesh mesh : meshes) {
			// Only opaque meshes with occlusion culling enabled and a bounding volume are written; a
			// transparent volume in depth would hide what lies behind it.
			if (mesh instanceof SkyBox || !(mesh.getMaterial().getDiffuse().alpha >= 1.0f) || !mesh.isEnabledOcclusionCulling() || mesh.getBoundingVolume() == null) {
				continue;
			}

			// Draw the bounding volume
			mesh.getBoundingVolume().draw(gl);
		}

		gl.glShadeModel(GL.GL_SMOOTH);
		gl.glEnable(GL.GL_LIGHTING);
		gl.glColorMask(true, true, true, true);
		// This clears the colour buffer, so anything drawn earlier this frame is lost.
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * Draws all objects that are contained in this container
	 * 
	 * @param gl The OpenGL context
	 */
	public void draw(GL gl) {

		// With transparency present, meshes are drawn in alpha order so opaque ones come first;
		// otherwise sky boxes and ground come first and the other meshes nearest first.
		if (hasTransparentMesh) {
			sortByAlpha();
			drawGeometryBoundsToDepthBuffer(gl);
		} else {
			sortByViewingDistance();
		}

		for (AbstractMesh mesh : meshes) {
			mesh.draw(gl);
		}
	}

	/**
	 * Draws all objects that are contained in this container (using a
	 * predefined transparency)
	 * 
	 * @param gl The OpenGL context
	 * @param transparency A global transparency value that is used for ALL
	 *            meshes
	 */
	public void drawTransparent(GL gl, float transparency) {
		// We need to backup each meshs transparency
		float[] backup = new float[meshes.size()];

		// Set the desired transparency and make a backup of the previous
		for (int i = 0; i < meshes.size(); i++) {
			// get(i) on a LinkedList walks the list, so these loops cost quadratic time in the
			// mesh count.
			AbstractMesh mesh = meshes.get(i);

			// The backup is taken before sorting, but the restore below runs after sortByAlpha has
			// reordered the list, so index i can refer to a different mesh by then.
			backup[i] = mesh.getMaterial().getDiffuse().alpha;
			// Set the desired transparency
			mesh.setTransparency(transparency);
		}

		// Draw transparent
		sortByAlpha();

		for (AbstractMesh mesh : meshes) {
			mesh.draw(gl);
		}

		// Restore the old alpha values
		for (int i = 0; i < meshes.size(); i++) {
			meshes.get(i).setTransparency(backup[i]);
		}
	}

	/**
	 * Draws all objects that are contained in this container using the shadow
	 * matrix algorithm
	 * 
	 * @param gl The OpenGL context
	 * @param light The light source
	 */
	public void drawWithShadowMatrix(GL gl, PositionalLightIface light) {

		if (hasTransparentMesh) {
			sortByAlpha();
			drawGeometryBoundsToDepthBuffer(gl);
		} else {
			sortByViewingDistance();
		}

		float lightPosX = light.getPosition().getX();
		float lightPosY = light.getPosition().getY();
		float lightPosZ = light.getPosition().getZ();

		// Occlusion culling is turned off around the shadow pass so the projected shadow is not
		// rejected by the depth bounds.
		for (AbstractMesh mesh : meshes) {			
			// Disable occlusion culling for all meshes
			mesh.setEnabledOcclusionCulling(false);
			
			if (!mesh.isShadowEnabled() || mesh.getBoundingVolume() == null) {
				// Draw mesh normally
				mesh.setEnabledOcclusionCulling(true);
				mesh.draw(gl);
				continue;
			}

			// Temporarily save the current texture state
			gl.glPushAttrib(GL.GL_TEXTURE_BIT);

			// Enable the stencil buffer
			gl.glEnable(GL.GL_STENCIL_TEST);
			
			// Clear the stencil buffer
			gl.glClear(GL.GL_STENCIL_BUFFER_BIT);
			// glClearStencil sets the value for the next clear, so the clear above uses whatever
			// value was set earlier, or 0 on the first pass.
			gl.glClearStencil(0);

			// Each fragment that passes increments the stencil and then fails the EQUAL 0 test, so
			// overlapping shadow triangles are blended only once.
			gl.glStencilOp(GL.GL_KEEP, GL.GL_KEEP, GL.GL_INCR);
			gl.glStencilFunc(GL.GL_EQUAL, 0, 1);

			// Some stuff to calculate the shadows
			float tanA = (mesh.getPosX() - lightPosX) / (lightPosY - mesh.getPosY() + mesh.getHeightOffset());
			float tanB = (mesh.getPosZ() - lightPosZ) / (lightPosY - mesh.getPosY());
			// The plane is raised 0.05 above the mesh base to keep the shadow from z-fighting with
			// the ground.
			float planeY = mesh.getPosY() + 0.05f;

			// The shadow matrix
			float shadowMatrix[] = { 1.0f, 0.0f, 0.0f, 0.0f, tanA, 0.0f, tanB, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, -(tanA * planeY), planeY, -(tanB * planeY), 1.0f };

			// Enable transparency and make sure to disable the depth mask
			gl.glEnable(GL.GL_BLEND);
			// Depth writes are off so the shadow does not occlude the mesh drawn afterwards.
			gl.glDepthMask(false);

			Tools.setUpBlendFunction(gl, BlendSourceFactor.SOURCE_ALPHA, BlendDestFactor.ONE_MINUS_SOURCE_ALPHA);

			// Save the current model view matrix and then multiply it so it 
			// projects the shadow onto the ground
			gl.glPushMatrix();
			gl.glMultMatrixf(shadowMatrix, 0);

			// Disable lighting and texturing to draw the shadow in black
			gl.glDisable(GL.GL_LIGHTING);
			gl.glDisable(GL.GL_TEXTURE_2D);

			// Enable the transparency
			gl.glColor4f(0f, 0f, 0f, 0.6f);

			// Render the shadow. Call mesh's specialized draw because the entity's
			// texture already is set!
			mesh.specializedDraw(gl);

			// Reset color
			gl.glColor3f(1.0f, 1.0f, 1.0f);

			gl.glEnable(GL.GL_TEXTURE_2D);
			gl.glEnable(GL.GL_LIGHTING);

			gl.glPopMatrix();

			// Restore OpenGL states
			gl.glDisable(GL.GL_STENCIL_TEST);
			gl.glDepthMask(true);
			gl.glDisable(GL.GL_BLEND);

			gl.glPopAttrib();

			// Enable occlusion culling again
			mesh.setEnabledOcclusionCulling(true);
			
			// Draw the normal mesh
			mesh.draw(gl);
		}
	}

	/**
	 * Draws all objects that are contained in this container using the shadow
	 * mapping algorithm.<br/>
	 * <br/>
	 * NOTE: The whole scene will be rendered multiple times during this
	 * process, so there might be a serious performance impact
	 * 
	 * @param gl The OpenGL context
	 * @param light The light source
	 * @param shadowTexSize The size of the shadow texture. Must be a power of
	 *            two
	 * @param fov The field of view
	 * @param range The clipping range
	 */
	@Deprecated
	public void drawWithShadowMap(GL gl, PositionalLight light, int shadowTexSize, float fov, float range) {
		// Alpha sorting puts opaque meshes first, as in the other draw paths.
		sortByAlpha();

		// Backup all matrices
		float[] origModelviewMatrix = new float[16];
		float[] origProjectionMatrix = new float[16];
		float[] origTextureMatrix = new float[16];

		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, origModelviewMatrix, 0);
		gl.glGetFloatv(GL.GL_PROJECTION_MATRIX, origProjectionMatrix, 0);
		gl.glGetFloatv(GL.GL_TEXTURE_MATRIX, origTextureMatrix, 0);

		float[] lightProjectionMatrix = new float[16];
		float[] lightModelviewMatrix = new float[16];

		// Get the view from the light's source
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		// The light frustum uses the camera's aspect ratio while the viewport is square, so the
		// shadow map is stretched when the window is not square.
		glu.gluPerspective(fov, Camera.getInstance().getAspectRatio(), 0.05f, range);
		gl.glGetFloatv(GL.GL_PROJECTION_MATRIX, lightProjectionMatrix, 0);

		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The light always looks at the world origin with +y as up, so a light straight above the
		// origin gives a degenerate view.
		glu.gluLookAt(light.getPosition().getX(), light.getPosition().getY(), light.getPosition().getZ(), 0, 0, 0, 0, 1, 0);
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, lightModelviewMatrix, 0);

		// Now adjust the viewport to match the size of the texture
		gl.glViewport(0, 0, shadowTexSize, shadowTexSize);

		// Clear the depth buffer
		gl.glClear(GL.GL_DEPTH_BUFFER_BIT);

		// Disable to make depth buffer only
		gl.glShadeModel(GL.GL_FLAT);
		gl.glDisable(GL.GL_LIGHTING);
		shadowMapTex.disable();

		gl.glDisable(GL.GL_NORMALIZE);
		gl.glColorMask(false, false, false, false);

		// Now set up the polygon offset
		float factor = 10;
		float units = 0.1f;

		// Killing those sampling artifacts
		gl.glPolygonOffset(factor, units);
		gl.glEnable(GL.GL_POLYGON_OFFSET_FILL);

		// Create shadow map
		for (AbstractMesh mesh : meshes) {
			if (mesh instanceof SkyBox || !mesh.isShadowEnabled()) {
				continue;
			}

			// Call mesh's specialized draw because the entity's texture already
			// is set!
			mesh.specializedDraw(gl);
		}

		gl.glActiveTexture(Tools.getLastTextureUnit(gl));
		shadowMapTex.bind();

		// The depth buffer becomes the shadow texture, taken from the lower-left shadowTexSize by
		// shadowTexSize square.
		gl.glCopyTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_DEPTH_COMPONENT, 0, 0, shadowTexSize, shadowTexSize, 0);

		// Revert the previous changes to the OpenGL context
		gl.glShadeModel(GL.GL_SMOOTH);
		gl.glEnable(GL.GL_LIGHTING);
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glColorMask(true, true, true, true);

		gl.glDisable(GL.GL_POLYGON_OFFSET_FILL);

		// Set up the texture matrix
		gl.glMatrixMode(GL.GL_TEXTURE);
		gl.glLoadIdentity();
		// Bias that maps light clip space from [-1, 1] to [0, 1]: the scale is applied first, then
		// the translation, so -1 becomes 0 and 1 becomes 1.
		gl.glTranslatef(0.5f, 0.5f, 0.5f);
		gl.glScalef(0.5f, 0.5f, 0.5f);
		gl.glMultMatrixf(lightProjectionMatrix, 0);
		gl.glMultMatrixf(lightModelviewMatrix, 0);

		// Revert the viewport and matrices to the previous states
		gl.glViewport(Camera.getInstance().getViewPort().getX(), Camera.getInstance().getViewPort().getY(), Camera.getInstance().getViewPort().getWidth(), Camera.getInstance()
				.getViewPort().getHeight());

		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadMatrixf(origProjectionMatrix, 0);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLoadMatrixf(origModelviewMatrix, 0);

		// Clear the color and depth buffers
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

		// Draw the sky boxes first
		for (AbstractMesh mesh : meshes) {
			if (mesh instanceof SkyBox) {
				mesh.draw(gl);
			}
		}

		// First save the light's Ambient and Diffuse value
		Color4f origAmbient = light.getAmbient().clone();
		Color4f origDiffuse = light.getDiffuse().clone();

		// Now draw the scene a second time, but this time with lesser ambient and
		// diffuse values
		if (!ExtensAvailChecker.isAvailableAmbientShadow(gl)) {
			Color4f ambient = light.getAmbient().clone();
			ambient.red /= 3.0f;
			ambient.green /= 3.0f;
			ambient.blue /= 3.0f;

			Color4f diffuse = light.getDiffuse().clone();
			diffuse.red /= 3.0f;
			diffuse.green /= 3.0f;
			diffuse.blue /= 3.0f;

			light.setAmbient(ambient);
			light.setDiffuse(diffuse);
			light.bind(gl);

			// Now draw all non-skybox objects with this light source
			for (AbstractMesh mesh : meshes) {
				if (mesh instanceof SkyBox) {
					continue;
				}

				mesh.draw(gl);
			}

			// Unbind the light
			light.release(gl);

			// Enable alpha testing
			gl.glAlphaFunc(GL.GL_GEQUAL, 0.5f);
			gl.glEnable(GL.GL_ALPHA_TEST);
		}

		// Now set the light's ambient and diffuse values back
		light.setAmbient(origAmbient);
		light.setDiffuse(origDiffuse);

		// Now set up texture coordinate generation and sample shadow map
		gl.glActiveTexture(Tools.getLastTextureUnit(gl));
		shadowMapTex.bind();

		gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
		shadowMapTex.setTexParameteri(GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
		shadowMapTex.setTexParameteri(GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
		// The R coordinate is compared with the stored depth, so a fragment counts as lit when its
		// light depth is no greater than the map value.
		shadowMapTex.setTexParameteri(GL.GL_TEXTURE_COMPARE_MODE, GL.GL_COMPARE_R_TO_TEXTURE);
		shadowMapTex.setTexParameteri(GL.GL_TEXTURE_COMPARE_FUNC, GL.GL_LEQUAL);
		shadowMapTex.setTexParameteri(GL.GL_DEPTH_TEXTURE_MODE, GL.GL_INTENSITY);
		shadowMapTex.setTexParameteri(GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST);
		shadowMapTex.setTexParameteri(GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);

		// Set up texture coordinate generation
		gl.glEnable(GL.GL_TEXTURE_GEN_S);
		gl.glEnable(GL.GL_TEXTURE_GEN_T);
		gl.glEnable(GL.GL_TEXTURE_GEN_R);
		gl.glEnable(GL.GL_TEXTURE_GEN_Q);

		gl.glTexGenfv(GL.GL_S, GL.GL_EYE_PLANE, sPlane, 0);
		gl.glTexGenfv(GL.GL_T, GL.GL_EYE_PLANE, tPlane, 0);
		gl.glTexGenfv(GL.GL_R, GL.GL_EYE_PLANE, rPlane, 0);
		gl.glTexGenfv(GL.GL_Q, GL.GL_EYE_PLANE, qPlane, 0);

		// Bind and enable depth map
		gl.glActiveTexture(Tools.getLastTextureUnit(gl));
		shadowMapTex.bind();
		shadowMapTex.enable();
		gl.glActiveTexture(GL.GL_TEXTURE0);

		// Now render the scene a third time using shadow mapping
		for (AbstractMesh mesh : meshes) {
			if (mesh instanceof SkyBox) {
				continue;
			}

			mesh.draw(gl);
		}

		// Disable textures and texture coord generation
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glMatrixMode(GL.GL_MODELVIEW);

		// Disable alpha testing
		gl.glDisable(GL.GL_ALPHA_TEST);

		gl.glDisable(GL.GL_TEXTURE_GEN_S);
		gl.glDisable(GL.GL_TEXTURE_GEN_T);
		gl.glDisable(GL.GL_TEXTURE_GEN_R);
		gl.glDisable(GL.GL_TEXTURE_GEN_Q);

		// Bind and disable depth map, and replace the light-space matrix on the last unit with the
		// texture matrix backed up at the start
		gl.glActiveTexture(Tools.getLastTextureUnit(gl));
		shadowMapTex.bind();
		shadowMapTex.disable();
		gl.glMatrixMode(GL.GL_TEXTURE);
		gl.glLoadMatrixf(origTextureMatrix, 0);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glActiveTexture(GL.GL_TEXTURE0);
	}
}
