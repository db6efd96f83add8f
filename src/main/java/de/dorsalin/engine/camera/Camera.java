package de.dorsalin.engine.camera;

import de.dorsalin.engine.camera.culling.ViewingFrustum;
import de.dorsalin.engine.effect.light.PositionalLightIface;
import de.dorsalin.engine.effect.light.SpotLightIface;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.util.Tools;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

/**
 * A class representing a camera with a freely movable position and freely rotatable view angles.
 * If camera perspectives are used, you can switch these perspectives by calling the method 
 * {@link Camera#setToCameraPerspective(int)} with the desired perspective ID.
 */
public class Camera 
{
	
	/**
	 * Created eagerly at class load; the constructor only builds a GLU and the perspective map, so
	 * no GL context is needed yet.
	 */
	private static Camera instance					= new Camera();
	
	private GLU glu 								= null;
	
	public static final float NORMAL_FOV			= 45.0f;
	public static final float SENSITIVITY			= 0.5f;
	private float sensitivityFactor					= SENSITIVITY;
	
	private LinkedHashMap<Integer, CameraPerspective>cameraPerspectives	= null;
	private int currCamPerspective					= 0;
	
	private Point3D axisX 							= new Point3D(1.0f, 0.0f, 0.0f);
	private Point3D axisY 							= new Point3D(0.0f, 1.0f, 0.0f);
	
	private Point3D oldPosition						= new Point3D();
	private float oldRotX							= 0.0f;
	private float oldRotY							= 0.0f;
	
	private float aspectRatio						= 0.0f;
	
	// needed to perform a culling on geometric objects
	private Point3D viewVector						= new Point3D();
	private Point3D upVector						= new Point3D();
	private Point3D rightVector						= new Point3D();
	private float oldFieldOfView 					= NORMAL_FOV;
	private float oldAspectRatio 					= 0;
	private float oldNearPlane						= 0;
	private float oldFarPlane						= 0;
	
	private PositionalLightIface attachedLight		= null;
	
	private CameraViewPort viewport 				= null;
	private ViewingFrustum frustum					= null;
	
	
	
	// SINGLETON
	private Camera()
	{
		glu = new GLU();
		cameraPerspectives = new LinkedHashMap<Integer, CameraPerspective>();
	}
	
	public static Camera getInstance()
	{
		return instance;
	}
	
	/**
	 * Initialize a camera.
	 * The inserted camera perspective will recieve the id 0 and is
	 * set to be selected.
	 * @param perspec: The camera perspective
	 * @param viewport: The viewport of the camera
	 */
	public void init(CameraPerspective perspec, CameraViewPort viewport)
	{
		cameraPerspectives.put(0, perspec);
		this.viewport = viewport;
		frustum = new ViewingFrustum();
	}
	
	/**
	 * Add a camera perspective setting.
	 * The user can switch between the camera perspective by passing
	 * the ID of this setting with the method {@link Camera#setToCameraPerspective(int)}.
	 */
	public void addCameraPerspective(CameraPerspective setting, int id)
	{
		cameraPerspectives.put(id, setting);
	}
	
	/**
	 * Add a LinkedHashMap of camera perspectives.
	 * The user can switch between the camera perspectives by passing
	 * the ID of this setting with the method {@link Camera#setToCameraPerspective(int)}.
	 */
	public void addCameraPerspectives(LinkedHashMap<Integer, CameraPerspective> perspectives)
	{
		cameraPerspectives.putAll(perspectives);
	}
	
	/**
	 * Clear all camera perspectives from the camera.
	 */
	public void clearCameraPerspectives()
	{
		cameraPerspectives.clear();
	}
	
	/**
	 * Remove the camera perspective assigned to the passed ID.
	 */
	public void removeCameraPerspective(int id)
	{
		cameraPerspectives.remove(id);
	}
	
	/**
	 * Get the IDs of all camera perspectives in insertion order.
	 */
	public LinkedList<Integer> getCameraPerspectiveIds()
	{
		LinkedList<Integer> ids = new LinkedList<Integer>();
		
		for(Map.Entry<Integer, CameraPerspective> entry : cameraPerspectives.entrySet())
		{
			ids.add(entry.getKey());
		}
		
		return ids;
	}
	
	/**
	 * Set the camera to view through a camera perspective, assigned to the passed ID.
	 * If the ID is not known by the camera, a RuntimeException will be thrown.
	 */
	public void setToCameraPerspective(int id)
	{
		if(cameraPerspectives.containsKey(id))
		{	
			currCamPerspective = id;
		}
		else
		{
			throw new RuntimeException("The specified camera perspective id does not exist.");
		}
	}
	
	/**
	 * Get the ID of the current selected camera perspective.
	 */
	public int getCurrentCamPerspectiveId()
	{
		return currCamPerspective;
	}
	
	/**
	 * Get the current selected camera perspective.
	 */
	public CameraPerspective getCurrentCamPerspective()
	{
		return cameraPerspectives.get(currCamPerspective);
	}
	
	/**
	 * Get the camera perspective assigned to the passed ID.
	 * @return CameraPerspective
	 */
	public CameraPerspective getCameraPerspective(int id)
	{
		return cameraPerspectives.get(id);
	}
	
	/**
	 * Apply an OpenGL ProjectionMatrix and a ModelViewMatrix.
	 * Also fills the vectors which represent the current view angle
	 * of this camera.
	 * @param gl
	 */
	public void apply(GL gl)
	{
		viewport.update(gl);
		
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		
		// With the default aspect ratio of 0 the projection is degenerate, so setAspectRatio must
		// be called before the first frame.
		glu.gluPerspective(getCurrentCamPerspective().getFieldOfView(), aspectRatio, 
						   getCurrentCamPerspective().getNearPlane(), getCurrentCamPerspective().getFarPlane());
		
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		// The pitch axis is the world x axis turned by the negated yaw, so pitch is applied around
		// the camera's own horizontal axis after the yaw rotation.
		axisX.setX( Tools.cos(-getCurrentCamPerspective().getRotY()) );
		axisX.setZ( -Tools.sin(-getCurrentCamPerspective().getRotY()) );
		
		applyRotation(gl);
		applyTranslation(gl);
		// Read from the matrices just loaded, so culling uses this frame's view.
		frustum.update(gl);
		
		// The model view matrix is column-major; the first three rows of its rotation hold the
		// camera's right, up and backward directions in world space. The backward row is negated
		// so the view vector points into the scene.
		float m[] = new float[16];
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, m,0);
		
		upVector.setTo(m[1],m[5],m[9]);
		rightVector.setTo(m[0],m[4],m[8]);
		viewVector.setTo(-m[2],-m[6], -m[10]);
		
		if(attachedLight != null)
		{
			if(attachedLight instanceof SpotLightIface)
			{
				SpotLightIface spot = (SpotLightIface)attachedLight;
				
				spot.setRotX(-getCurrentCamPerspective().getRotX());
				spot.setRotY(-getCurrentCamPerspective().getRotY());
			}
			
			// The stored position is the negated translation, so it is inverted back to world
			// coordinates. The perspective returns a clone, so the stored value is unchanged.
			Point3D pos = getCurrentCamPerspective().getPosition();
			pos.invert();
			attachedLight.setPosition(pos);
		}
		
		// Snapshots the applied state so hasChangeOccured can compare against what was last sent
		// to GL.
		oldPosition.setTo(getCurrentCamPerspective().getPosition());
		oldRotX = getCurrentCamPerspective().getRotX();
		oldRotY = getCurrentCamPerspective().getRotY();
		oldAspectRatio = aspectRatio;
		oldFieldOfView = getCurrentCamPerspective().getFieldOfView();
		oldNearPlane = getCurrentCamPerspective().getNearPlane();
		oldFarPlane = getCurrentCamPerspective().getFarPlane();
	}
	
	/**
	 * With an attached mesh no rotation is applied; the view only follows the mesh by translation.
	 */
	private void applyRotation(GL gl)
	{
		if(getCurrentCamPerspective().getAttachedMesh() == null)
		{
			float rotY = getCurrentCamPerspective().getRotY();
			gl.glRotatef(rotY, axisY.getX(), axisY.getY(), axisY.getZ());
			
			float rotX = getCurrentCamPerspective().getRotX();
			gl.glRotatef(rotX, axisX.getX(), axisX.getY(), axisX.getZ());
		}
	}
	
	private void applyTranslation(GL gl)
	{
		if(getCurrentCamPerspective().getAttachedMesh() == null)
		{
			float x = getCurrentCamPerspective().getPosition().x;
			float y = getCurrentCamPerspective().getPosition().y;
			float z = getCurrentCamPerspective().getPosition().z;
			
			gl.glTranslatef(x,y,z);
		}
		else
		{
			float x = getCurrentCamPerspective().getAttachedMesh().getPosX();
			float y = getCurrentCamPerspective().getAttachedMesh().getPosY() +
					  getCurrentCamPerspective().getAttachedMesh().getHeightOffset() +
					  getCurrentCamPerspective().getOffsetY();
			float z = getCurrentCamPerspective().getAttachedMesh().getPosZ() + 
					  getCurrentCamPerspective().getDistanceToMesh();
			
			// Unlike the free camera, this stores the un-negated world point and negates only the
			// GL translation.
			getCurrentCamPerspective().setPosition(x, y, z);
			
			gl.glTranslatef(-x,-y,-z);
		}
		
	}
	
	/**
	 * Compares the current perspective to the snapshot taken in apply() and by the setters; floats
	 * are compared exactly, so any tiny change counts.
	 */
	private boolean hasChangeOccured()
	{
		Point3D pos = getCurrentCamPerspective().getPosition();
		float rotX	= getCurrentCamPerspective().getRotX();
		float rotY	= getCurrentCamPerspective().getRotY();
		
		if(!oldPosition.equals(pos))
		{
			return true;
		}
		if(oldRotX != rotX)
		{
			return true;
		}
		if(oldRotY != rotY)
		{
			return true;
		}
		if(oldAspectRatio != aspectRatio)
		{
			return true;
		}
		if(oldFieldOfView != getCurrentCamPerspective().getFieldOfView())
		{
			return true;
		}
		if(oldNearPlane != getCurrentCamPerspective().getNearPlane())
		{
			return true;
		}
		if(oldFarPlane != getCurrentCamPerspective().getFarPlane())
		{
			return true;
		}
		
		return false;
	}
	
	// ########## MANIPULATOR - METHODS ##########	
	/**
	 * Rotate the camera upwards
	 * @param rot Degree - range: [0.0f, 360.0f]
	 */
	public void rotateUp(float rot)
	{
		float rotX = getCurrentCamPerspective().getRotX();
		
		// Records the previous angle before changing it, so a change is still detected relative to
		// this value.
		oldRotX = rotX;
		
		// Pitch decreases for up because the perspective stores angles negated; the result is
		// clamped to [-90, 90] so the view never flips over the top.
		rotX -= rot * sensitivityFactor;
		
		rotX = Tools.cut(rotX, -90.0f, 90.0f);
		
		getCurrentCamPerspective().setRotX(rotX);
	}
	
	/**
	 * Rotate the camera downwards
	 * @param rot Degree- range: [0.0f, 360.0f]
	 */
	public void rotateDown(float rot)
	{
		float rotX = getCurrentCamPerspective().getRotX();
		
		oldRotX = rotX;
		
		rotX += rot * sensitivityFactor;
		
		rotX = Tools.cut(rotX, -90.0f, 90.0f);
		
		getCurrentCamPerspective().setRotX(rotX);
	}
	
	/**
	 * Rotate the camera leftwards
	 * @param rot Degree - range: [0.0f, 360.0f]
	 */
	public void rotateLeft(float rot)
	{
		float rotY = getCurrentCamPerspective().getRotY();
		
		oldRotY = rotY;
		
		// Yaw is not clamped; setRotY keeps it within (-360, 360) by the remainder.
		rotY -= rot * sensitivityFactor;
		
		getCurrentCamPerspective().setRotY(rotY);
	}
	
	/**
	 * Rotate the camera rightwards
	 * @param rot Degree - range: [0.0f, 360.0f]
	 */
	public void rotateRight(float rot)
	{
		float rotY = getCurrentCamPerspective().getRotY();
		
		oldRotY = rotY;
		
		rotY += rot * sensitivityFactor;
		
		getCurrentCamPerspective().setRotY(rotY);
	}
	
	/**
	 * Move the camera forward.
	 * @param dz The desired velocity
	 */
	public void moveForeward(float dz)
	{
		Point3D pos 	= getCurrentCamPerspective().getPosition();
		
		oldPosition.setTo(pos);
		
		float rotX 	= getCurrentCamPerspective().getRotX();
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		// Movement follows the full view direction including pitch. For example with rotX 0 and
		// rotY 0, dz 2 adds (0, 0, 2) to the stored negated position, which moves the camera
		// forward along -z in world space.
		float x 	= -( dz * Tools.cos(rotX) * Tools.sin(rotY) );
		float y 	= dz * Tools.sin(rotX);
		float z 	= dz * Tools.cos(rotX) * Tools.cos(rotY);
		
		pos.add(x, y, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}
	
	/**
	 * Move the camera forward at framerate independence.
	 * @param dz The desired velocity
	 * @param elapsedTime The elapsed time since the last frame
	 */
	public void moveForeward(float dz, long elapsedTime)
	{
		Point3D pos 	= getCurrentCamPerspective().getPosition();
		
		oldPosition.setTo(pos);
		
		float rotX 	= getCurrentCamPerspective().getRotX();
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		// Speed is scaled by elapsed time so distance per second stays constant regardless of
		// frame rate; elapsedTime must use the same unit for every call.
		float x 	= -( dz * elapsedTime * Tools.cos(rotX) * Tools.sin(rotY) );
		float y 	= dz * elapsedTime * Tools.sin(rotX);
		float z 	= dz * elapsedTime * Tools.cos(rotX) * Tools.cos(rotY);
		
		pos.add(x, y, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}
	
	/**
	 * Move the camera backward.
	 * @param dz The desired velocity
	 */
	public void moveBackward(float dz)
	{
		Point3D pos 	= getCurrentCamPerspective().getPosition();
		
		oldPosition.setTo(pos);
		
		float rotX 	= getCurrentCamPerspective().getRotX();
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		float x 	= -( -dz * Tools.cos(rotX) * Tools.sin(rotY) );
		float y 	= -dz * Tools.sin(rotX);
		float z 	= -dz * Tools.cos(rotX) * Tools.cos(rotY);
		
		pos.add(x, y, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}
	
	/**
	 * Move the camera backward at framerate independence.
	 * @param dz The desired velocity
	 * @param elapsedTime The elapsed time since the last frame
	 */
	public void moveBackward(float dz, long elapsedTime)
	{
		Point3D pos 	= getCurrentCamPerspective().getPosition();
		
		oldPosition.setTo(pos);
		
		float rotX 	= getCurrentCamPerspective().getRotX();
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		float x 	= -( -dz * elapsedTime * Tools.cos(rotX) * Tools.sin(rotY) );
		float y 	= -dz * elapsedTime * Tools.sin(rotX);
		float z 	= -dz * elapsedTime * Tools.cos(rotX) * Tools.cos(rotY);
		
		pos.add(x, y, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}

	/**
	 * Move the camera leftwards.
	 * @param dx The desired velocity
	 */
	public void moveLeft(float dx)
	{
		Point3D pos	= getCurrentCamPerspective().getPosition();
		
		oldPosition.setTo(pos);
		
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		// Strafing uses only yaw, so the camera stays at the same height whatever the pitch.
		float x		= dx * Tools.cos(rotY);
		float z		= dx * Tools.sin(rotY);
		
		pos.add(x, 0.0f, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}
	
	/**
	 * Move the camera leftwards at framerate independence.
	 * @param dx The desired velocity
	 * @param elapsedTime The elapsed time since the last frame
	 */
	public void moveLeft(float dx, long elapsedTime)
	{
		Point3D pos	= getCurrentCamPerspective().getPosition();
		
		oldPosition.setTo(pos);
		
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		float x		= dx * elapsedTime * Tools.cos(rotY);
		float z		= dx * elapsedTime * Tools.sin(rotY);
		
		pos.add(x, 0.0f, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}
	
	/**
	 * Move the camera rightwards.
	 * @param dx The desired velocity
	 */
	public void moveRight(float dx)
	{
		Point3D pos	= getCurrentCamPerspective().getPosition();
		
		oldPosition.setTo(pos);
		
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		float x		= -dx * Tools.cos(rotY);
		float z		= -dx * Tools.sin(rotY);
		
		pos.add(x, 0.0f, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}

	/**
	 * Move the camera rightwards at framerate independence.
	 * @param dx The desired velocity
	 * @param elapsedTime The elapsed time since the last frame
	 */
	public void moveRight(float dx, long elapsedTime)
	{
		Point3D pos	= getCurrentCamPerspective().getPosition();
		
		oldPosition.setTo(pos);
		
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		float x		= -dx * elapsedTime * Tools.cos(rotY);
		float z		= -dx * elapsedTime * Tools.sin(rotY);
		
		pos.add(x, 0.0f, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}
	
	/**
	 * Move the camera upwards.
	 * @param dy The desired velocity
	 */
	public void moveUp(float dy)
	{
		Point3D pos	= getCurrentCamPerspective().getPosition();
		
		oldPosition.setTo(pos);
		
		float rotX	= getCurrentCamPerspective().getRotX();
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		// Up follows the camera's tilted up axis, so with nonzero pitch this also shifts x and z.
		float x		= -dy * Tools.sin(rotX) * Tools.sin(rotY);
		float y		= -dy * Tools.cos(rotX);
		float z		= -( -dy * Tools.sin(rotX) * Tools.cos(rotY) );
		
		pos.add(x, y, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}

	/**
	 * Move the camera upwards at framerate independence.
	 * @param dy The desired velocity
	 * @param elapsedTime The elapsed time since the last frame
	 */
	public void moveUp(float dy, long elapsedTime)
	{
		Point3D pos = getCurrentCamPerspective().getPosition();
		
		oldPosition.setTo(pos);
		
		float rotX	= getCurrentCamPerspective().getRotX();
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		float x		= -dy * elapsedTime * Tools.sin(rotX) * Tools.sin(rotY);
		float y		= -dy * elapsedTime * Tools.cos(rotX);
		float z		= -( -dy * elapsedTime * Tools.sin(rotX) * Tools.cos(rotY) );
		
		pos.add(x, y, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}

	/**
	 * Move the camera downwards.
	 * @param dy The desired velocity
	 */
	public void moveDown(float dy)
	{
		Point3D pos	= getCurrentCamPerspective().getPosition();
		
		oldPosition.setTo(pos);
		
		float rotX	= getCurrentCamPerspective().getRotX();
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		float x		= dy * Tools.sin(rotX) * Tools.sin(rotY);
		float y		= dy * Tools.cos(rotX);
		float z		= -( dy * Tools.sin(rotX) * Tools.cos(rotY) );
		
		pos.add(x, y, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}

	/**
	 * Move the camera downwards at framerate independence.
	 * @param dy The desired velocity
	 * @param elapsedTime The elapsed time since the last frame
	 */
	public void moveDown(float dy, long elapsedTime)
	{
		Point3D pos = getCurrentCamPerspective().getPosition();
	
		oldPosition.setTo(pos);
		
		float rotX	= getCurrentCamPerspective().getRotX();
		float rotY 	= getCurrentCamPerspective().getRotY();
		
		float x		= dy * elapsedTime * Tools.sin(rotX) * Tools.sin(rotY);
		float y		= dy * elapsedTime * Tools.cos(rotX);
		float z		= -( dy * elapsedTime * Tools.sin(rotX) * Tools.cos(rotY) );
		
		pos.add(x, y, z);
		
		getCurrentCamPerspective().setPosition(pos);
	}
	
	
	// ########## GETTER - METHODS ##########
	/**
	 * Get the rotation around the x-axis ( in the perspective of the camera!).
	 * @return Angle in degree.
	 */
	public float getRotX()
	{
		return getCurrentCamPerspective().getRotX();
	}
	
	public void setRotX(float angleX)
	{
		oldRotX = getCurrentCamPerspective().getRotX();
		
		getCurrentCamPerspective().setRotX(angleX);
	}
	
	/**
	 * Get the rotation around the y-axis ( in the perspective of the camera!).
	 * @return Angle in degree.
	 */
	public float getRotY()
	{
		return getCurrentCamPerspective().getRotY();
	}
	
	public void setRotY(float angleY)
	{
		oldRotY = getCurrentCamPerspective().getRotY();
		
		getCurrentCamPerspective().setRotY(angleY);
	}
	
	/**
	 * Set the sensitivity of the camera.
	 */
	public void setSensitivity(float sensi)
	{
		sensitivityFactor = sensi;
	}
	
	/**
	 * Get the sensitivity of the camera.
	 */
	public float getSensitivity()
	{
		return sensitivityFactor;
	}
	
	/**
	 * Get the position of the camera.
	 */
	public Point3D getPosition()
	{
		// Returned as world coordinates: the stored translation is cloned and negated, so callers
		// can modify the result freely.
		Point3D pos = getCurrentCamPerspective().getPosition().clone();
		
		pos.invert();
		
		return pos;
	}
	
	/**
	 * Set the position of the camera.
	 */
	public void setPosition(Point3D pos)
	{
		getCurrentCamPerspective().setPosition(pos);
	}

	/**
	 * Set a light to be always attached and moved with the position of 
	 * the camera.
	 */
	public void setAttachedToLight(PositionalLightIface light)
	{
		attachedLight = light;
	}
	
	/**
	 * Set the aspect ratio (= width / height).
	 */
	public void setAspectRatio(float ratio)
	{
		// Recorded as the previous value so the next change check sees the new ratio as a change.
		oldAspectRatio = aspectRatio;
		
		aspectRatio = ratio;
	}
	
	/**
	 * Get the viewport of this camera.
	 */
	public CameraViewPort getViewPort()
	{
		return viewport;
	}
	
	/**
	 * Set a (new) viewport for this camera.
	 */
	public void setCameraViewPort(CameraViewPort viewport)
	{
		this.viewport = viewport;
	}
	
	/**
	 * Get the viewing frustum.
	 * Needed to perform a frustum culling.
	 * @return ViewingFrustum The viewing frustum.
	 */
	public ViewingFrustum getFrustum()
	{
		return frustum;
	}

	/**
	 * Get the aspect ratio (= width / height).
	 */
	public float getAspectRatio() 
	{
		return aspectRatio;
	}

	/**
	 * Get the field of view of this camera.
	 * A bigger FOV results in a zoom-out effect, a smaller FOV in a zoom-in effect.
	 */
	public float getFieldOfView() 
	{
		return getCurrentCamPerspective().getFieldOfView();
	}
	
	/**
	 * Set the fieldOfView.
	 * A bigger FOV results in a zoom-out effect, a smaller FOV in a zoom-in effect.
	 */
	public void setFieldOfView(float angle)
	{
		oldFieldOfView = getCurrentCamPerspective().getFieldOfView();
		
		getCurrentCamPerspective().setFieldOfView(angle);
	}
	
	/**
	 * Get the view vector of the camera.
	 * @return the view vector of the camera.
	 */
	public Point3D getViewVector()
	{
		return viewVector.clone();
	}

	/**
	 * Get the up vector of the camera.
	 * @return the up vector of the camera.
	 */
	public Point3D getUpVector() 
	{
		return upVector.clone();
	}

	/**
	 * Get the right vector of the camera.
	 * @return the right vector of the camera.
	 */
	public Point3D getRightVector() 
	{
		return rightVector.clone();
	}
	
}
