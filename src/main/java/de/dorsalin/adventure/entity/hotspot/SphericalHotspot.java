package de.dorsalin.adventure.entity.hotspot;

import com.sun.opengl.util.GLUT;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.culling.FrustumPlane;
import de.dorsalin.engine.camera.culling.ViewingFrustum;
import de.dorsalin.engine.enums.BlendDestFactor;
import de.dorsalin.engine.enums.BlendSourceFactor;
import de.dorsalin.engine.geometry.Line3D;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.collision.Ray;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;

/**
 * This is a interactive hotspot with a shape of a sphere.
 */
public class SphericalHotspot extends AbstractInteractiveHotspot {
	
	/**
	 * The radius of this spherical hotspot.
	 */
	private float radius = 0;
	/**
	 * The glut-object needed to draw this hotspot as a sphere.
	 */
	private GLUT glut = null;
	
	/**
	 * Creates the hotspot with a specific size at a specific position.
	 * @param pos The center position of the hotspot in the 3d-world.
	 * @param radius The radius of the sphere.
	 * @param needsItem If true, the hotspot will only be activatable if an inventory item was previously used on it. 
	 * If false, it can be activated "normally". 
	 */
	public SphericalHotspot(Point3D pos, float radius, boolean needsItem)
	{
		super(pos, needsItem);
		this.radius = radius;
		// One GLUT instance is created per hotspot and used only for drawing the sphere.
		glut = new GLUT();
	}
	
	/**
	 * Returns the radius of the sphere.
	 * @return The radius of the sphere.
	 */
	public float getRadius()
	{
		return radius;
		}
	
	/**
	 * Sets the radius of the sphere.
	 * @param radius The radius of the sphere.
	 */
	public void setRadius(float radius)
	{
		this.radius = radius;
	}

	/**
	 * Returns whether the mouse is currently over this hotspot.
	 * @param screenX The x-position of the mouse.
	 * @param screenY The y-position of the mouse.
	 * @return True if the mouse is over this hotspot.
	 */
	@Override
	public boolean isMouseOverHotspot(int screenX, int screenY) 
	{
		if (!isEnabled())
			return false;
		
		// Ray-sphere intersection test
		Line3D line = Tools.createLineFromScreenCoords(screenX,screenY);
		Ray ray = new Ray(line.getStartPoint(),Point3D.subtract(line.getEndPoint(),line.getStartPoint()));
		Point3D e = Point3D.subtract(getPosition(),ray.getOrigin());
		// The direction is normalised in place, so a and the distance t below are in world units.
		ray.getDirection().normalize();
		float a = Point3D.getDotProduct(e,ray.getDirection());
		// term is r² minus the squared distance from the sphere centre to the ray's line. If it is
		// negative, the line misses the sphere. Example: r=1, |e|²=4, a=2 gives term 1, so there
		// is a hit.
		float term=radius*radius-Point3D.getDotProduct(e,e)+a*a;
		if (term<0)
			return false;
		else
			return true;
	}
	
	/**
	 * Returns the point of the hotspot to be intersected by the mouse. 
	 * Returns null if the mouse is not intersecting the hotspot.
	 * @param screenX The x-position of the mouse.
	 * @param screenY The y-position of the mouse.
	 * @return The point in 3-dimensional space that is of the hotspot and is intersected by the mouse/selector.
	 */
	public Point3D getMouseOverHotspot(int screenX, int screenY)
	{
		if (!isEnabled())
			return null;
		
		// Ray-sphere intersection test
		Line3D line = Tools.createLineFromScreenCoords(screenX,screenY);
		Ray ray = new Ray(line.getStartPoint(),Point3D.subtract(line.getEndPoint(),line.getStartPoint()));
		Point3D e = Point3D.subtract(getPosition(),ray.getOrigin());
		ray.getDirection().normalize();
		float a = Point3D.getDotProduct(e,ray.getDirection());
		float term=radius*radius-Point3D.getDotProduct(e,e)+a*a;
		if (term<0)
			return null;
		else
		{
			float f = (float) Math.sqrt(term);
			// Only need one intersection point, not all of them
			float t = a-f;
			Point3D intersect =  ray.getPointAtDistance(t);
			if (intersect.isWithinFrustum(Camera.getInstance().getFrustum())) 
				return intersect;
			else
				return null;
		}
		
	}
	
	/**
	 * Is this hotspot within the viewing frustum?
	 * @param frustum The viewing frustum the hotspot is checked against.
	 * @return True, if the mesh is at least partially within the viewing frustum of the camera.
	 */
	public boolean isWithinFrustum(ViewingFrustum frustum)
	{
		if (!isEnabled())
			return false;
		
		FrustumPlane[] planes = new FrustumPlane[6];
		planes[0] = frustum.getFrontPlane();
		planes[1] = frustum.getBackPlane();
		planes[2] = frustum.getLeftPlane();
		planes[3] = frustum.getRightPlane();
		planes[4] = frustum.getTopPlane();
		planes[5] = frustum.getBottomPlane();
		
		for (int i=0;i<planes.length;i++)
		{
			// The sphere is culled only when its centre lies at least one radius behind some
			// plane. Otherwise it counts as at least partly visible.
			if (planes[i].getA()*getPosition().x+planes[i].getB()*getPosition().y+planes[i].getC()*getPosition().z+planes[i].getD()<=-getRadius())
				return false;
		}
		return true;
	}
	
	/**
	 * Draw the hotspot's hitbox (a sphere transparent).
	 */
	@Override
	public void draw(GL gl) 
	{
		if (!isEnabled())
			return;
		// The material alpha of 0.5 together with blending makes the sphere translucent.
		gl.glMaterialfv(GL.GL_FRONT_AND_BACK,GL.GL_AMBIENT_AND_DIFFUSE, new float[] {1,1,1,0.5f}, 0);
		gl.glEnable(GL.GL_BLEND);
		// Depth writes are turned off so the translucent sphere does not hide objects drawn after
		// it. They are restored below.
		gl.glDepthMask(false);
		Tools.setUpBlendFunction(gl,BlendSourceFactor.SOURCE_ALPHA,BlendDestFactor.ONE_MINUS_SOURCE_ALPHA);
		gl.glPushMatrix();
			gl.glTranslatef(this.getPosition().x,this.getPosition().y,this.getPosition().z);
			// The rotation only changes how the sphere's tessellation is oriented, since a sphere
			// looks the same from every direction.
			gl.glRotatef(-90f,1f,0f,0f);
			glut.glutSolidSphere(radius,10,10); 
		gl.glPopMatrix();
		gl.glDepthMask(true);
		gl.glDisable(GL.GL_BLEND);
	}
}
