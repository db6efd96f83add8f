/*
 * Base class for renderable meshes. It holds a transform, a material, up to two scrolling textures
 * or an environment map, blending settings and occlusion-query state, and it sets the matching
 * OpenGL state around a subclass's geometry. Movement methods never change the position directly.
 * They write a pending nextPosition, and update() copies it into posX/posY/posZ once per frame,
 * after snapping it onto an attached ground mesh when it differs from the current position.
 * update() also advances the scroll offsets of both texture units. enableRenderOptions and
 * disableRenderOptions must be called as a pair, because the first pushes texture attribute state
 * that the second pops, and the second resets blending and the depth mask.
 */
package de.dorsalin.engine.geometry;

import com.sun.opengl.util.texture.Texture;

import de.dorsalin.engine.effect.environmentmapping.EnvironmentMappingIface;
import de.dorsalin.engine.effect.glslshader.ShaderIface;
import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.enums.BoundingVolume;
import de.dorsalin.engine.enums.TexEnvirMode;
import de.dorsalin.engine.geometry.collision.BoundingVolumeIface;
import de.dorsalin.engine.geometry.collision.CollisionFinder;
import de.dorsalin.engine.material.Material;
import de.dorsalin.engine.util.Tools;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public abstract class AbstractMesh {
	
	/**
	 * IDs used for occlusion query.
	 */
	private boolean enabledOcclusionCulling = true;
	/**
	 * Single-element array because glGenQueriesARB writes the generated query name into an array;
	 * it stays 0 when the occlusion query extension is not available.
	 */
	private int[] occlusionQueryId = new int[1];
	/**
	 * Stays -1 until setVisibleFragments stores a result; because isOccluded tests for <= 0, a
	 * mesh with no stored result counts as occluded.
	 */
	private int notOccludedFragments = -1;
	
	/**
	 * Summed in update() from each frame's elapsedTime; this class itself never resets it.
	 */
	protected long cumulOcclusionTime = 0;
	protected int occlusionTimeInterval = 25;
	
	/**
	 * Name of the mesh.
	 */
	private String name = "";
	
	/**
	 * Angle in degrees towards the destination of moveTo().
	 */
	private Float angleToDestination = null;
	
	/**
	 * Translation parameters
	 */
	protected float posX = 0.0f;
	protected float posY = 0.0f;
	protected float posZ = 0.0f;
	/**
	 * Pending target written by the position setters, the translate and move methods and moveTo;
	 * the pos fields change only when update() copies it over.
	 */
	private Point3D nextPosition = new Point3D(); // position applied on the next update
	
	/**
	 * Rotation parameters
	 */
	protected float rotX = 0.0f;
	protected float rotY = 0.0f;
	protected float rotZ = 0.0f;
	
	/**
	 * Scale parameters
	 */
	protected float scaleX = 1.0f;
	protected float scaleY = 1.0f;
	protected float scaleZ = 1.0f;
	
	/**
	 * Value of movement of the first texture on the x/y-axis.
	 */
	private float tex0xMovementTotal = 0;
	private float tex0yMovementTotal = 0;
	private float tex0xMovement = 0.0f;
	private float tex0yMovement = 0.0f;
	
	/**
	 * Value of movement of the second texture on the x/y-axis. 
	 */
	private float tex1xMovementTotal = 0;
	private float tex1yMovementTotal = 0;
	private float tex1xMovement = 0.0f;
	private float tex1yMovement = 0.0f;
	
	/**
	 * Light position parameter.
	 */
	protected float lightPosX = 0.0f;
	protected float lightPosY = 0.0f;
	protected float lightPosZ = 0.0f;
	
	/**
	 * If true mesh is rendered as a wire frame.
	 */
	protected boolean showWireFrame = false;
	
	/**
	 * If true BoundingVolume is also rendered.
	 */
	protected boolean showBoundingVolume = false;
	
	/**
	 * Shadow variable.
	 */
	protected boolean enableShadow = false;
	
	/**
	 * Pickable variable.
	 */
	private boolean isPickable = true;
	
	/**
	 * Collidable variable.
	 */
	private boolean isCollidable = true;
	
	/**
	 * If true smooth shading will be applied.
	 */
	private boolean smooth = false;
	
	/**
	 * Used for collision detection between the mesh and the ground, while
	 * updating the position.
	 */
	private AbstractGroundMesh ground = null;
	
	/**
	 * Parameter to determine blending (if used)
	 */
	private BlendSourceFactor blendSrcFactor = BlendSourceFactor.SOURCE_ALPHA;
	private BlendDestFactor blendDestFactor = BlendDestFactor.ONE_MINUS_SOURCE_ALPHA;
	
	/**
	 * Type of combining the color/texture. Does not apply to texture unit 1 if environment mapping is used. 
	 */
	private TexEnvirMode tex0Envir = TexEnvirMode.MODULATE;
	private TexEnvirMode tex1Envir = TexEnvirMode.MODULATE;
	
	/**
	 * RGBA color value of combining color/texture. Does not apply to texture unit 1 if environment mapping is used.
	 */
	private float[] tex0EnvirColor = {1.0f, 1.0f, 1.0f, 1.0f};
	private float[] tex1EnvirColor = {1.0f, 1.0f, 1.0f, 1.0f};

	/**
	 * Material parameters.
	 */
	protected Material material = null;
	
	/**
	 * Texture variables for unit 0.
	 */
	protected Texture texture0 = null;
	private String tex0Path = null;
	private boolean tex0MipMap = false;
	private boolean tex0Rot = false;
	private boolean tex0Flip = false;
	
	/**
	 * Texture variables for unit 1.
	 */
	protected Texture texture1 = null;
	private String tex1Path = null;
	private boolean tex1MipMap = false;
	private boolean tex1Rot = false;
	private boolean tex1Flip = false;
	
	/**
	 * Environment mapping texture; if set, texture unit 1 is not used.
	 */
	protected EnvironmentMappingIface environMap = null;
	
	/**
	 * BoundingVolumeType.
	 */
	protected BoundingVolume volumeType = BoundingVolume.SPHERE;
	
	/**
	 *  Holds the bounding volume for collision detection.
	 */
	protected BoundingVolumeIface boundingVolume = null;
	
	/**
	 * Enables the mesh to be filtered by culling methods.
	 */
	private boolean drawingEnabled = true;
	
	/**
	 * Attached shaders.
	 */
	private ArrayList<ShaderIface> shaders = null;
	
	/**
	 * Requires a current OpenGL context on the calling thread, because GLU.getCurrentGL is used
	 * here to check the extension and generate the query name.
	 */
	public AbstractMesh (boolean smooth) {
		this.material = new Material();
		
		this.shaders = new ArrayList<ShaderIface>();
		
		this.smooth = smooth;
		
		//init occlusion query ID
		if (GLU.getCurrentGL().isExtensionAvailable("GL_ARB_occlusion_query"))
			GLU.getCurrentGL().glGenQueriesARB(1, this.occlusionQueryId, 0);
	}
	
	/**
	 * Runs the single-argument constructor first, so the material and shader list already exist
	 * before the bounding volume type is replaced.
	 */
	public AbstractMesh (boolean smooth, BoundingVolume type) {
		this(smooth);
		
		this.volumeType = type;
		
		//init occlusion query ID
		if (GLU.getCurrentGL().isExtensionAvailable("GL_ARB_occlusion_query"))
			GLU.getCurrentGL().glGenQueriesARB(1, this.occlusionQueryId, 0);
	}
	
	protected int[] getOcclusionQueryId () {
		return this.occlusionQueryId;
	}
	
	protected void setVisibleFragments (int number) {
		this.notOccludedFragments = number;
	}
	
	protected int getVisibleFragments () {
		return this.notOccludedFragments;
	}
	
	public boolean isDrawingEnabled () {
		return this.drawingEnabled;
	}
	
	public void setDrawingEnabled (boolean draw) {
		this.drawingEnabled = draw;
	}
	
	/**
	 * @return	True if no fragments of the object were visible.
	 */
	public boolean isOccluded () {
		// Example: the initial -1 and a stored 0 both give true; a stored 1 gives false.
		return (this.getVisibleFragments() <= 0);
	}
	
	public void setEnabledOcclusionCulling (boolean enable) {
		this.enabledOcclusionCulling = enable;
	}
	
	public boolean isEnabledOcclusionCulling () {
		return this.enabledOcclusionCulling;
	}
	
	public void setName (String name) {
		this.name = name;
	}
	
	public String getName () {
		return this.name;
	}
	
	public abstract List<Triangle> getFaces ();
	
	public abstract List<Triangle> getFacesTransformed ();
	
	@Deprecated
	public void addShader (ShaderIface shader) {
		// Shaders added here are only rendered by drawShaders, each as one extra geometry pass.
		this.shaders.add(shader);
	}
	
	public void setShowBoundingVolume (boolean show) {
		this.showBoundingVolume = show;
	}
	
	public void setEnvironmentMap (EnvironmentMappingIface envirMap) {
		this.environMap = envirMap;
	}
	
	public void setMaterial(Material material) {
        this.material = material;
    }
	
	public Material getMaterial() {
        return this.material;
    }
	
	/**
	 * Changes only the ambient and diffuse alpha; enableRenderOptions tests only the diffuse
	 * alpha, so any value below 1.0 switches the mesh to blended drawing without depth writes.
	 */
	public void setTransparency (float alpha) {
		this.material.getAmbient().alpha = alpha;
		this.material.getDiffuse().alpha = alpha;
	}
	
	public void setPosition (Point3D position) {
		// Copies the coordinates instead of keeping the argument, so later changes to the passed
		// point do not move the mesh.
		this.nextPosition.x = position.getX();
        this.nextPosition.y = position.getY();
        this.nextPosition.z = position.getZ();
	}
	
	public void setPosition (float x, float y, float z) {
		this.nextPosition.x = x;
		this.nextPosition.y = y;
		this.nextPosition.z = z;
	}
	
	/**
	 * Like every position setter, this changes only nextPosition; getPosX keeps returning the old
	 * value until update() runs.
	 */
	public void setPosX (float x) {
		this.nextPosition.x = x;
	}
	
	public void translateX (float amount) {
        // Adds to the pending position, so several translations in one frame accumulate before
        // update() applies them.
        this.nextPosition.x += amount;
    }
	
	public void setPosY (float y) {
		this.nextPosition.y = y;
	}
	
	public void translateY (float amount) {
        this.nextPosition.y += amount;
    }
	
	public void setPosZ (float z) {
		this.nextPosition.z = z;
	}
	
	public void translateZ (float amount) {
        this.nextPosition.z += amount;
    }
	
	/**
	 * Returns half the mesh height, used as offset on the y-axis.
	 * 
	 * @return Half of the mesh height, or 0 without bounding volume.
	 */
	public float getHeightOffset () {
		if (this.getBoundingVolume() != null) {
			// Example: a bounding volume reporting a mesh height of 4 gives 2, which
			// performTransformations adds to posY when translating.
			return this.getBoundingVolume().getMeshHeight() / 2;
		} else {
			return 0;
		}
	}
	
	public Point3D getPosition () {
		// Built from the applied position, not the pending nextPosition; the returned point is
		// new, so changing it does not move the mesh.
		return new Point3D(this.posX, this.posY, this.posZ);
	}
	
	public float getPosX () {
		return this.posX;
	}
	
	public float getPosY () {
		return this.posY;
	}
	
	public float getPosZ () {
		return this.posZ;
	}
	
	public void setBlendFunction (BlendSourceFactor srcFact, BlendDestFactor destFact) {
		this.blendSrcFactor = srcFact;
		this.blendDestFactor = destFact;
	}
	
	public void setBlendSourceFactor (BlendSourceFactor srcFact) {
		this.blendSrcFactor = srcFact;
	}
	
	public void setBlendDestFactor (BlendDestFactor destFact) {
		this.blendDestFactor = destFact;
	}
	
	public void setTexUnit0 (String path, boolean mipmap) {
		// Loads with rotate and flip set to true and records the path and flags so the getters can
		// report how unit 0 was loaded.
		this.texture0 = Tools.createTexture(path, mipmap, true, true);
		this.tex0Path = path;
		this.tex0MipMap = mipmap;
		this.tex0Rot = true;
		this.tex0Flip = true;
	}
	
	public void setTexUnit0 (String path, boolean mipmap, boolean rotate, boolean flip) {
		this.texture0 = Tools.createTexture(path, mipmap, rotate, flip);
		this.tex0Path = path;
		this.tex0MipMap = mipmap;
		this.tex0Rot = rotate;
		this.tex0Flip = flip;
	}
	
	public Texture getTexUnit0 () {
		return this.texture0;
	}
	
	public String getTex0Path () {
		return this.tex0Path;
	}
	
	public boolean isTex0MipMapped () {
		return this.tex0MipMap;
	}
	
	public boolean isTex0Rotated () {
		return this.tex0Rot;
	}
	
	public boolean isTex0Flipped () {
		return this.tex0Flip;
	}
	
	public void setTex0TexEnvirMode (TexEnvirMode mode, float[] color) {
		this.tex0Envir = mode;
		// Keeps the caller's array without copying it, so later changes to that array alter the
		// color used in BLEND and REPLACE mode on the next enableRenderOptions.
		this.tex0EnvirColor = color;
	}
	
	/**
	 * A speed, not an offset: update() adds dis / 10000 per unit of elapsedTime to the running
	 * total; for example, 5 with elapsedTime 20 adds 0.01.
	 */
	public void setTex0XMovement (float dis) {
		this.tex0xMovement = dis;
	}
	
	public float getText0XMovement () {
		return this.tex0xMovement;
	}
	
	public void setTex0YMovement (float dis) {
		this.tex0yMovement = dis;
	}
	
	public float getText0YMovement () {
		return this.tex0yMovement;
	}
	
	public void setTex0Movement (float moveX, float moveY) {
		this.tex0xMovement = moveX;
		this.tex0yMovement = moveY;
	}
	
	public void setTexUnit1 (String path, boolean mipmap) {
		// Same as the unit 0 variant, but enableRenderOptions ignores unit 1 for as long as an
		// environment map is set.
		this.texture1 = Tools.createTexture(path, mipmap, true, true);
		this.tex1Path = path;
		this.tex1MipMap = mipmap;
		this.tex1Rot = true;
		this.tex1Flip = true;
	}
	
	public void setTexUnit1 (String path, boolean mipmap, boolean rotate, boolean flip) {
		this.texture1 = Tools.createTexture(path, mipmap, rotate, flip);
		this.tex1Path = path;
		this.tex1MipMap = mipmap;
		this.tex1Rot = rotate;
		this.tex1Flip = flip;
	}
	
	public Texture getTexUnit1 () {
		return this.texture1;
	}
	
	public String getTex1Path () {
		return this.tex1Path;
	}
	
	public boolean isTex1MipMapped () {
		return this.tex1MipMap;
	}
	
	public boolean isTex1Rotated () {
		return this.tex1Rot;
	}
	
	public boolean isTex1Flipped () {
		return this.tex1Flip;
	}
	
	public void setTex1TexEnvirMode (TexEnvirMode mode, float[] color) {
		this.tex1Envir = mode;
		this.tex1EnvirColor = color;
	}
	
	public void setTex1XMovement (float dis) {
		this.tex1xMovement = dis;
	}
	
	public float getText1XMovement () {
		return this.tex1xMovement;
	}
	
	public void setTex1YMovement (float dis) {
		this.tex1yMovement = dis;
	}
	
	public float getText1YMovement () {
		return this.tex1yMovement;
	}
	
	public void setTex1Movement (float moveX, float moveY) {
		this.tex1xMovement = moveX;
		this.tex1yMovement = moveY;
	}
	
	public void setShadowEnabled (boolean enable) {
		this.enableShadow = enable;
	}
	
	public boolean isShadowEnabled () {
		return this.enableShadow;
	}
	
	public BoundingVolumeIface getBoundingVolume () {
		return this.boundingVolume;
	}
	
	public void setRotation (Point3D rot) {
		// The point's x, y and z are taken as degrees around the matching axes.
		this.setRotation(rot.x, rot.y, rot.z);
	}
	
	public void setRotation (float degX, float degY, float degZ) {
		this.setRotX(degX);
		this.setRotY(degY);
		this.setRotZ(degZ);
	}
	
	public void setRotX (float degrees) {
		// Java's float % keeps the sign of the dividend, so 370 becomes 10 but -370 becomes -10;
		// stored angles therefore lie strictly between -360 and 360.
		this.rotX = (degrees % 360);
	}
	
	public void setRotY (float degrees) {
		this.rotY = (degrees % 360);
	}
	
	public void setRotZ (float degrees) {
		this.rotZ = (degrees % 360);
	}
	
	public Point3D getRotation () {
		return new Point3D(this.rotX, this.rotY, this.rotZ);
	}
	
	public float getRotX () {
		return this.rotX;
	}
	
	public float getRotY () {
		return this.rotY;
	}
	
	public float getRotZ () {
		return this.rotZ;
	}
	
	public void scale (float x, float y, float z) {
		// A zero factor is ignored and leaves that axis unchanged; for example, scale(2, 0, 3)
		// sets X to 2 and Z to 3 and keeps Y. Negative factors are stored as given.
		if (x != 0) {
			this.scaleX = x;
		}
		
		if (y != 0) {
			this.scaleY = y;
		}
		
		if (z != 0) {
			this.scaleZ = z;
		}
	}
	
	public void setScaleX (float x) {
		if (x != 0) {
			this.scaleX = x;
		}
	}
	
	public void setScaleY (float y) {
		if (y != 0) {
			this.scaleY = y;
		}
	}
	
	public void setScaleZ (float z) {
		if (z != 0) {
			this.scaleZ = z;
		}
	}
	
	public float getScaleX () {
		return this.scaleX;
	}
	
	public float getScaleY () {
		return this.scaleY;
	}
	
	public float getScaleZ () {
		return this.scaleZ;
	}
	
	public void setAttachedGround (AbstractGroundMesh ground) {
    	// Once a ground is set, update() drops each changed pending position onto it, or cancels
    	// the move when the downward line finds no hit.
    	this.ground = ground;
    }
	
	public void moveForwardLocal (float delta, long elapsedTime) {
		// The step length is delta * elapsedTime; for example, 0.01 and 100 give 1 unit. rotY
		// gives the direction in the x/z plane and rotX adds a vertical part. nextPosition is
		// recomputed from the applied position, so a second call in the same frame replaces the
		// first instead of adding to it.
		this.nextPosition.x = this.posX + (Tools.sin(this.rotY) * (delta * elapsedTime));
		this.nextPosition.y = this.posY + (-Tools.sin(this.rotX) * (delta * elapsedTime));
		this.nextPosition.z = this.posZ + (Tools.cos(this.rotY) * (delta * elapsedTime));
	}
	
	public void moveForwardGlobal (float delta, long elapsedTime) {
		// Global moves ignore rotation and change a single axis; forward here means toward
		// negative z, backwards toward positive z.
		this.nextPosition.z = this.posZ - (delta * elapsedTime);
	}
	
	public void moveBackwardsLocal (float delta, long elapsedTime) {
		this.nextPosition.x = this.posX - (Tools.sin(this.rotY) * (delta * elapsedTime));
		this.nextPosition.y = this.posY - (-Tools.sin(this.rotX) * (delta * elapsedTime));
		this.nextPosition.z = this.posZ - (Tools.cos(this.rotY) * (delta * elapsedTime));
	}
	
	public void moveBackwardsGlobal (float delta, long elapsedTime) {
		this.nextPosition.z = this.posZ + (delta * elapsedTime);
	}
	
	public void moveLeftLocal (float delta, long elapsedTime) {
		// Uses the heading turned by 90 degrees, so the step goes sideways in the x/z plane and y
		// is left alone; left subtracts this vector and right adds it.
		this.nextPosition.x = this.posX - (Tools.sin(this.rotY + 90.0f) * (delta * elapsedTime));
		this.nextPosition.z = this.posZ - (Tools.cos(this.rotY + 90.0f) * (delta * elapsedTime));
	}
	
	public void moveLeftGlobal (float delta, long elapsedTime) {
		this.nextPosition.x = this.posX - (delta * elapsedTime);
	}
	
	public void moveRightLocal (float delta, long elapsedTime) {
		this.nextPosition.x = this.posX + (Tools.sin(this.rotY + 90.0f) * (delta * elapsedTime));
		this.nextPosition.z = this.posZ + (Tools.cos(this.rotY + 90.0f) * (delta * elapsedTime));
	}
	
	public void moveRightGlobal (float delta, long elapsedTime) {
		this.nextPosition.x = this.posX + (delta * elapsedTime);
	}
	
	public void moveUpGlobal (float delta, long elapsedTime) {
		this.nextPosition.y = this.posY + (delta * elapsedTime);
	}
	
	public void moveDownGlobal (float delta, long elapsedTime) {
		this.nextPosition.y = this.posY - (delta * elapsedTime);
	}
	
	public void moveTo (float x, float z, float speedMove, float speedRot, long elapsedTime) {
		// Must be called repeatedly, for example once per frame, until it arrives. The heading to
		// (x, z) is computed once and cached in angleToDestination. On the x axis the mesh first
		// snaps rotY to that angle, and it only steps on a later call once Tools.isEqual accepts
		// rotY against it with speedRot * elapsedTime as the third argument.
		Point3D destination = new Point3D(x, 0, z);
		
		// The destination's y is 0, and only dir.x and dir.z feed the angle below.
		Point3D dir = Point3D.subtract(destination, this.getPosition());
		
		if (this.angleToDestination == null) {
			// atan2(x, z) measures from the +z axis toward +x, giving -180 to 180 degrees; a
			// target straight along +x gives 90, and one along -z gives 180.
			angleToDestination = (float) Math.toDegrees(Math.atan2(dir.x, dir.z));
		}
		
		if (!Tools.isEqual(this.posX, x, speedMove * elapsedTime)) {
            if (this.posX > x) {
            	if (Tools.isEqual(this.rotY, this.angleToDestination, speedRot * elapsedTime)) {
					this.nextPosition.x = this.posX - (speedMove * elapsedTime);
				}
            	if (!Tools.isEqual(this.rotY, this.angleToDestination, speedRot * elapsedTime)) {
            		this.setRotY(this.angleToDestination);
            	}
            } else if (this.posX < x) {
            	if (Tools.isEqual(this.rotY, this.angleToDestination, speedRot * elapsedTime)) {
            		this.nextPosition.x = this.posX + (speedMove * elapsedTime);
            	}
            	if (!Tools.isEqual(this.rotY, this.angleToDestination, speedRot * elapsedTime)) {
            		this.setRotY(this.angleToDestination);
            	}
            }
        }
		
		// The z axis steps toward the target by speedMove * elapsedTime per call, without waiting
		// for the rotation as x does.
		if (!Tools.isEqual(this.posZ, z, speedMove * elapsedTime)) {
            if (this.posZ > z) {
            	this.nextPosition.z = this.posZ - (speedMove * elapsedTime);
            } else if (this.posZ < z) {
            	this.nextPosition.z = this.posZ + (speedMove * elapsedTime);
            }
        }
		
		// Clearing the cache lets the next call compute a fresh heading; while the mesh is still
		// on its way, a changed target keeps using the old cached angle.
		if (Tools.isEqual(this.posX, x, speedMove * elapsedTime) && Tools.isEqual(this.posZ, z, speedMove * elapsedTime)) {
			this.angleToDestination = null;
		}
	}
	
	public void rotateRight (float delta, long elapsedTime) {
		// Turning right decreases rotY. The % keeps the sign of the sum, so 10 - 30 gives -20, not
		// 340.
		this.rotY -= delta * elapsedTime;
		this.rotY %= 360;
	}
	
	public void rotateLeft (float delta, long elapsedTime) {
		this.rotY += delta * elapsedTime;
		this.rotY %= 360;
	}
	
	public void rotateUp (float delta, long elapsedTime) {
		// Up decreases rotX and down increases it; the result is wrapped the same way as rotY.
		this.rotX -= delta * elapsedTime;
		this.rotX %= 360;
	}
	
	public void rotateDown (float delta, long elapsedTime) {
		this.rotX += delta * elapsedTime;
		this.rotX %= 360;
	}
	
	public void showWireFrame (boolean wireFrameSwitch) {
		this.showWireFrame = wireFrameSwitch;
	}
	
	/**
	 * Sets the per-mesh GL state in a fixed order: wire frame, optional bounding volume,
	 * environment map binding, material, blending, then texture units 0 and 1.
	 */
	protected void enableRenderOptions (GL gl) {
        
        if (this.showWireFrame) {
            gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_LINE);
        }
        
        if (this.showBoundingVolume && this.boundingVolume != null) {
			// Drawn before the material and textures are set, under the polygon mode chosen just
			// above.
			this.boundingVolume.draw(gl);
        }
        
        if (this.environMap != null) {
        	this.environMap.bind(gl);
        }
        
        //activate material
        gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_AMBIENT, this.material.getAmbient().toArray(), 0);
        gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE, this.material.getDiffuse().toArray(), 0);
        gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_SPECULAR, this.material.getSpecular().toArray(), 0);
        gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_EMISSION, this.material.getEmission().toArray(), 0);
        
        //activate blending with respect to alpha channel
        if (this.material.getDiffuse().alpha < 1.0f) {
			
			//activate blending
			gl.glEnable(GL.GL_BLEND);
			
			//deactivate writing to depth buffer
			gl.glDepthMask(false);
			
			// Uses the factors from setBlendFunction, which default to source alpha and one minus
			// source alpha.
			Tools.setUpBlendFunction(gl, this.blendSrcFactor, this.blendDestFactor);
		}
        
        //activate texture 0 if available
        gl.glPushAttrib(GL.GL_TEXTURE_BIT);
        // Texture attribute state was pushed just above and is popped in disableRenderOptions,
        // which undoes the environment modes and enable flags set here.
        if (this.texture0 != null) {
        	gl.glActiveTexture(GL.GL_TEXTURE0);
        	
        	//bind texture
            this.texture0.bind();
        	
        	//set environment mapping parameter
        	switch(this.tex0Envir) {
        		// Only BLEND and REPLACE also upload tex0EnvirColor; DECAL and MODULATE leave the
        		// environment color as it was.
        		case DECAL:
        			gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_DECAL);
        			break;
        			
        		case MODULATE:
        			gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
        			break;
        			
        		case BLEND:
        			gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_BLEND);
        			gl.glTexEnvfv(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_COLOR, this.tex0EnvirColor, 0);
        			break;
        			
        		case REPLACE:
        			gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
        			gl.glTexEnvfv(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_COLOR, this.tex0EnvirColor, 0);
        			break;
        	}

            // Repeat wrapping lets the texture-matrix offset below move past 1 without clamping,
            // so the scroll is seamless.
            this.texture0.setTexParameteri(GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT);
            this.texture0.setTexParameteri(GL.GL_TEXTURE_WRAP_T, GL.GL_REPEAT);

            //modify texture matrix
        	gl.glMatrixMode(GL.GL_TEXTURE);
        	// The texture matrix is reset and then shifted by the negated running offset from
        	// update(); switching back to MODELVIEW afterwards keeps later transforms off the
        	// texture matrix.
        	gl.glLoadIdentity();
        	gl.glTranslatef(-this.tex0xMovementTotal, -this.tex0yMovementTotal, 0);
        	gl.glMatrixMode(GL.GL_MODELVIEW);
            
			this.texture0.enable();
        } else {
        	// Without a texture, unit 0 is switched off explicitly so that texturing left on by
        	// earlier GL calls is not applied to this mesh.
        	gl.glActiveTexture(GL.GL_TEXTURE0);
			gl.glDisable(GL.GL_TEXTURE_2D);
		}
        
        //activate texture 1 if available and no environment map is set
        if (this.environMap == null && this.texture1 != null) {
        	// Unit 1 is selected before the calls that follow, so its environment mode, wrapping
        	// and texture matrix are set on unit 1 rather than unit 0.
        	gl.glActiveTexture(GL.GL_TEXTURE1);
        	
        	//bind texture
            this.texture1.bind();
            
            //set environment mapping parameter
        	switch(this.tex1Envir) {
        		case DECAL:
        			gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_DECAL);
        			break;
        			
        		case MODULATE:
        			gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
        			break;
        			
        		case BLEND:
        			gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_BLEND);
        			gl.glTexEnvfv(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_COLOR, this.tex1EnvirColor, 0);
        			break;
        			
        		case REPLACE:
        			gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
        			gl.glTexEnvfv(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_COLOR, this.tex1EnvirColor, 0);
        			break;
        	}

            this.texture1.setTexParameteri(GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT);
            this.texture1.setTexParameteri(GL.GL_TEXTURE_WRAP_T, GL.GL_REPEAT);

            //modify texture matrix
        	gl.glMatrixMode(GL.GL_TEXTURE);
        	gl.glLoadIdentity();
        	gl.glTranslatef(-this.tex1xMovementTotal, -this.tex1yMovementTotal, 0);
        	gl.glMatrixMode(GL.GL_MODELVIEW);
            
            this.texture1.enable();
        }
    }
    
	/**
	 * Undoes enableRenderOptions in this order: texture units, attribute pop, blending, polygon
	 * mode, environment map. The texture conditions mirror those used when enabling, so only units
	 * that were set up are touched.
	 */
	protected void disableRenderOptions (GL gl) {
        
        // disable texture 0 if it has been enabled
        if (this.texture0 != null) {
            gl.glActiveTexture(GL.GL_TEXTURE0);
        	this.texture0.bind();
        	this.texture0.disable();
            
            // Resets the texture matrix so this mesh's scroll offset does not carry over to the
            // next mesh drawn with this unit.
            gl.glMatrixMode(GL.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glMatrixMode(GL.GL_MODELVIEW);
        }
        
        // disable texture 1 if it has been enabled
        if (this.environMap == null && this.texture1 != null) {
            gl.glActiveTexture(GL.GL_TEXTURE1);
        	this.texture1.bind();
        	this.texture1.disable();
            
            gl.glMatrixMode(GL.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glMatrixMode(GL.GL_MODELVIEW);
        }
        
        // Restores the texture state pushed in enableRenderOptions; this must run exactly once per
        // enable call to keep the attribute stack balanced.
        gl.glPopAttrib();
		
		if (this.material.getDiffuse().alpha < 1.0f) {
			
			//deactivate blending
			gl.glDepthMask(true);
			
			gl.glDisable(GL.GL_BLEND);
		}
		
		// Fill mode is restored whether or not wire frame was on.
		gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_FILL);
		
		if (this.environMap != null) {
			// Released last, matching the bind that came early in enableRenderOptions.
			this.environMap.release(gl);
		}
    }
	
	/**
	 * Translate, rotate and scale object.
	 * 
	 * @param gl GL object
	 */
	public void performTransformations (GL gl) {
		//translate object
        gl.glTranslatef(this.posX, (this.posY + this.getHeightOffset()), this.posZ);

        //rotate object
        gl.glRotatef(this.rotX, 1.0f, 0.0f, 0.0f);
        // The calls are issued as translate, then rotate X, Y, Z, then scale, so vertices are
        // scaled first, then rotated about Z, then Y, then X, and finally moved; reordering
        // changes the result whenever two angles are non-zero.
        gl.glRotatef(this.rotY, 0.0f, 1.0f, 0.0f);
        gl.glRotatef(this.rotZ, 0.0f, 0.0f, 1.0f);

        //scale object
        gl.glScalef(this.scaleX, this.scaleY, this.scaleZ);
	}
	
	/**
	 * Create a table of normal lists to a vertices
	 */
	protected abstract void createSmoothNormals ();
	
	protected abstract void calculateOffsetToCenter ();
	
	public boolean isSmoothShaded() {
		return this.smooth;
	}
	
	/**
	 * If set to true mesh is pickable
	 * 
	 * @param pick set if true object is pickable
	 */
	public void setPickable (boolean pick) {
		this.isPickable = pick;
	}
	
	public boolean isPickable () {
		return this.isPickable;
	}
	
	public boolean isCollidable () {
		return this.isCollidable;
	}
	
	public void setCollidable (boolean collidable) {
		this.isCollidable = collidable;
	}
	
	/**
	 * Checks whether the line created from the mouse coordinates
	 * intersects the bounding volume of the mesh.
	 * 
	 * @param screenX X-value of mouse coordinate
	 * @param screenY Y-value of mouse coordinate
	 * @return True if the mouse is over the mesh.
	 */
	public boolean isMouseOverMesh (int screenX, int screenY) {
		// Delegates to getMouseOverMesh, so it costs the same intersection test.
		if (this.getMouseOverMesh(screenX, screenY) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the point of intersection between the line created from the
	 * mouse coordinates and the bounding volume of the mesh.
	 * @param screenX X-value of mouse coordinate
	 * @param screenY Y-value of mouse coordinate
	 * @return Point of intersection, or null if there is none.
	 */
	public Point3D getMouseOverMesh (int screenX, int screenY) {
		// Tests against the bounding volume, not the faces, so the returned point lies on that
		// volume.
		return CollisionFinder.getPointOfIntersection(this.getBoundingVolume(), Tools.createLineFromScreenCoords(screenX, screenY));
	}
	
	/**
	 * Casts a vertical line from the pending position down to y = -10000 against the ground and
	 * moves the pending y onto the hit. Without a hit, the move is cancelled by copying the
	 * applied position back. Example: pending (3, 50, 4) over ground at height 2 becomes (3, 2,
	 * 4).
	 */
	private void setMeshToGround() {
		if (this.ground != null) {
			Point3D start = new Point3D(this.nextPosition.x, this.nextPosition.y, this.nextPosition.z);
			Point3D end = new Point3D(this.nextPosition.x, -10000, this.nextPosition.z);
			Line3D lineDown = new Line3D(start, end);
			Point3D intersect = CollisionFinder.getPointOfIntersection(this.ground, lineDown);
			if (intersect != null) {
				this.nextPosition.y = intersect.y;
			} else if (intersect == null) {
				this.nextPosition.x = this.posX;
				this.nextPosition.y = this.posY; 
				this.nextPosition.z = this.posZ; 
			}
		}
	}
	
	/**
	 * Update object position and texture movement.
	 */
	public void update (long elapsedTime) {
		this.cumulOcclusionTime += elapsedTime;
		
		// The ground lookup runs only when the pending position differs from the applied one, so
		// an idle mesh does no intersection test; the copy below then applies the target, which
		// may have been adjusted or cancelled.
		if (!this.nextPosition.equals(this.posX, this.posY, this.posZ)) {
			this.setMeshToGround();
		}
		this.posX = this.nextPosition.x;
        this.posY = this.nextPosition.y;
        this.posZ = this.nextPosition.z;
        
        //add movement for loaded texture 0
        if (this.tex0xMovement != 0) {
        	// The speed is divided by 10000, scaled by elapsedTime and wrapped with %; speed 5
        	// with elapsedTime 100 adds 0.05, so 0.98 becomes 0.03. A negative speed keeps a
        	// negative total, because % keeps the sign.
        	this.tex0xMovementTotal += (this.tex0xMovement / 10000) * elapsedTime;
        	this.tex0xMovementTotal %= 1;
        }
        
        if (this.tex0yMovement != 0) {
        	this.tex0yMovementTotal += (this.tex0yMovement / 10000) * elapsedTime;
        	this.tex0yMovementTotal %= 1;
        }
        
        //add movement for loaded texture 1
        if (this.tex1xMovement != 0) {
        	this.tex1xMovementTotal += (this.tex1xMovement / 10000) * elapsedTime;
        	this.tex1xMovementTotal %= 1;
        }
        
        if (this.tex1yMovement != 0) {
        	this.tex1yMovementTotal += (this.tex1yMovement / 10000) * elapsedTime;
        	this.tex1yMovementTotal %= 1;
        }
	}
	
	/**
     * Draws the mesh.
     * 
     * @param gl
     */
	public abstract void draw (GL gl);
    
	/**
     * Draws the mesh geometry and should be implemented in every subclass
     * 
     * @param gl
     */
    public abstract void specializedDraw (GL gl);
	
	@Deprecated
	public void drawShaders (GL gl) {
		//render shaders
		for (ShaderIface shader : this.shaders) {
			// Each shader gets a full extra specializedDraw between bind and release; with no
			// shaders added through addShader, nothing is drawn.
			shader.bind(gl);
			this.specializedDraw(gl);
			shader.release(gl);
		}
	}
	
	/**
	 * Delete mesh.
	 */
	public abstract void destroy ();
	
}
