package de.dorsalin.adventure.entity.hotspot;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.camera.culling.FrustumPlane;
import de.dorsalin.engine.camera.culling.ViewingFrustum;
import de.dorsalin.engine.geometry.Line3D;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.collision.Ray;
import de.dorsalin.engine.util.Tools;

import javax.media.opengl.GL;

/**
 * This is a interactive hotspot with a shape of a cube.
 */
public class CubicalHotpot extends AbstractInteractiveHotspot {

	/**
	 * The width of the hotspot.
	 */
	private float width = 0;
	/**
	 * The height of the hotspot.
	 */
	private float height = 0;
	/**
	 * The length of the hotspot.
	 */
	private float length = 0;
	
	/**
	 * Creates the hotspot with a specific size at a specific position.
	 * @param pos The center position of the hotspot.
	 * @param width The width of the hotspot.
	 * @param height The height of the hotspot.
	 * @param length The length of the hotspot.
	 * @param needsItem True if the hotspot needs an item to be activated.
	 */
	public CubicalHotpot(Point3D pos, float width, float height, float length, boolean needsItem)
	{
		super(pos, needsItem);
		this.width = width;
		this.height = height;
		this.length = length;
	}
	
	/**
	 * Sets the height of the cube.
	 * @param height The height of cube.
	 */
	public void setHeight(float height)
	{
		this.height = height;
	}
	
	/**
	 * Returns the height of the cube.
	 * @return The height of the cube.
	 */
	public float getHeight()
	{
		return height;
	}
	
	/**
	 * Sets the length of the cube.
	 * @param length The length of cube.
	 */
	public void setLength(float length)
	{
		this.length = length;
	}
	
	/**
	 * Returns the length of the cube.
	 * @return The length of the cube.
	 */
	public float getLength()
	{
		return length;
	}
	
	/**
	 * Sets the width of the cube.
	 * @param width The width of cube.
	 */
	public void setWidth(float width)
	{
		this.width = width;
	}
	
	/**
	 * Returns the width of the cube.
	 * @return The width of the cube.
	 */
	public float getWidth()
	{
		return width;
	}
	
	/**
	 * Draw the hotspot's hitbox in a wireframe.
	 */
	@Override
	public void draw(GL gl) 
	{	
		if (!isEnabled())
			return;

		// The lighting bits are saved so that glPopAttrib restores the caller's lighting state
		// even after the explicit enable below.
		gl.glPushAttrib(GL.GL_LIGHTING_BIT);
		
		// The box is centred on the position. Each extent is half the size on each side. For
		// example, a width of 2 at x=5 spans x from 4 to 6.
		float leftX = getPosition().x-width/2;
		float rightX = getPosition().x+width/2;
		float topY = getPosition().y+height/2;
		float bottomY = getPosition().y-height/2;
		float frontZ = getPosition().z+length/2;
		float backZ = getPosition().z-length/2;
		
		gl.glDisable(GL.GL_LIGHTING); // Switch off lighting, to be sure
		float color[] = new float[] {1f,1f,1f,1f};
		gl.glColor4fv(color,0);
		gl.glPushMatrix();
		// GL_LINES takes vertex pairs: 4 front edges, 4 back edges, then the left and right sides.
		// Some edges are emitted twice.
		gl.glBegin(GL.GL_LINES);
			gl.glVertex3f(leftX,bottomY,frontZ);
			gl.glVertex3f(rightX,bottomY,frontZ);
			
			gl.glVertex3f(rightX,bottomY,frontZ);
			gl.glVertex3f(rightX,topY,frontZ);
			
			gl.glVertex3f(rightX,topY,frontZ);
			gl.glVertex3f(leftX,topY,frontZ);
			
			gl.glVertex3f(leftX,topY,frontZ);
			gl.glVertex3f(leftX,bottomY,frontZ);
			
			gl.glVertex3f(leftX,bottomY,backZ);
			gl.glVertex3f(rightX,bottomY,backZ);
			
			gl.glVertex3f(rightX,bottomY,backZ);
			gl.glVertex3f(rightX,topY,backZ);
			
			gl.glVertex3f(rightX,topY,backZ);
			gl.glVertex3f(leftX,topY,backZ);

			gl.glVertex3f(leftX,topY,backZ);
			gl.glVertex3f(leftX,bottomY,backZ);
			
			gl.glVertex3f(leftX,bottomY,frontZ);
			gl.glVertex3f(leftX,topY,frontZ);
		
			gl.glVertex3f(leftX,topY,frontZ);
			gl.glVertex3f(leftX,topY,backZ);
			
			gl.glVertex3f(leftX,topY,backZ);
			gl.glVertex3f(leftX,bottomY,backZ);
			
			gl.glVertex3f(leftX,bottomY,backZ);
			gl.glVertex3f(leftX,bottomY,frontZ);
			
			gl.glVertex3f(rightX,bottomY,frontZ);
			gl.glVertex3f(rightX,topY,frontZ);
			
			gl.glVertex3f(rightX,topY,frontZ);
			gl.glVertex3f(rightX,topY,backZ);
			
			gl.glVertex3f(rightX,topY,backZ);
			gl.glVertex3f(rightX,bottomY,backZ);
			
			gl.glVertex3f(rightX,bottomY,backZ);
			gl.glVertex3f(rightX,bottomY,frontZ);
		gl.glEnd();
		gl.glPopMatrix();
		gl.glEnable(GL.GL_LIGHTING); // Enable lighting again
		gl.glPopAttrib();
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
		// This delegates to the full intersection test, which includes the frustum check.
		return getMouseOverHotspot(screenX,screenY)!=null;
	}

	/**
	 * Returns the point of the hotspot to be intersected by the mouse. 
	 * Returns null if the mouse is not intersecting the hotspot.
	 * @param screenX The x-position of the mouse.
	 * @param screenY The y-position of the mouse.
	 * @return The point in 3-dimensional space that is of the entity 
	 * and is intersected by the mouse/selector.
	 */
	@Override 
	public Point3D getMouseOverHotspot(int screenX, int screenY) 
	{
		if (!isEnabled())
			return null;
		
		Line3D line = Tools.createLineFromScreenCoords(screenX,screenY);
		// The direction is not normalised, so t values are fractions of the line length from start
		// to end.
		Ray ray = new Ray(line.getStartPoint(),Point3D.subtract(line.getEndPoint(),line.getStartPoint()));
	
		float leftX = getPosition().x-width/2;
		float rightX = getPosition().x+width/2;
		float topY = getPosition().y+height/2;
		float bottomY = getPosition().y-height/2;
		float frontZ = getPosition().z+length/2;
		float backZ = getPosition().z-length/2;
		
		 // t[i] stays 0 for axes where the origin lies outside the slab, and is set to -1 for axes
		 // where it lies inside. The later checks rely on 0 meaning that a plane distance must be
		 // computed. The fourth slot is never used.
		 float t[] = new float[4];
		 boolean inside=true;
		  int which;
		 float maxT;
		  
		 /* Determine on which axes the ray origin lies outside the box */
		  if(ray.getOrigin().x < leftX) {
		    inside = false;
		  }else if(ray.getOrigin().x > rightX) {
		    inside = false;
		  }else	
		    t[0] = -1;
		  
		  if (ray.getOrigin().y < bottomY){
		    inside = false;
		     }
		  else if (ray.getOrigin().y > topY){
		    inside = false;
		     }
		  else
		    t[1] = -1;
		  
		  if (ray.getOrigin().z < backZ){
		    inside = false;
		  }else if (ray.getOrigin().z > frontZ){
		    inside = false;
		  }else
		    t[2] = -1;	

		 /* Ray origin inside bounding box */
		 if(inside){
		   // If the origin is inside the box, the origin itself is returned as the hit point.
		   return ray.getPointAtDistance(0);
		 }
		 

		  /* Calculate T distances to candidate planes */
		  if (t[0]==0 && ray.getOrigin().x < leftX) {
		    t[0] = leftX - ray.getOrigin().x;
		    // This rejects the hit when the plane is beyond the line's end point (t > 1 after
		    // division) or the ray points away from it.
		    if (t[0] > ray.getDirection().x) return null;
		    t[0] /= ray.getDirection().x;
		  }else if (t[0]==0 && ray.getOrigin().x > rightX) {
		    t[0] = rightX - ray.getOrigin().x;
		    if (t[0] < ray.getDirection().x) return null;
		    t[0] /= ray.getDirection().x;
		  }
		 
		  if (t[1]==0 && ray.getOrigin().y < bottomY){
		    t[1] = bottomY - ray.getOrigin().y;
		    if (t[1] > ray.getDirection().y) return null;
		    t[1] /= ray.getDirection().y;
		  }else if (t[1]==0 && ray.getOrigin().y > topY){
		    t[1] = topY - ray.getOrigin().y;
		    if (t[1] < ray.getDirection().y) return null;
		    t[1] /= ray.getDirection().y;
		  }

		  if (t[2]==0 && ray.getOrigin().z < backZ){
		    t[2] = backZ - ray.getOrigin().z;
		    if (t[2] > ray.getDirection().z) return null;
		    t[2] /= ray.getDirection().z;
		  }else if (t[2]==0 && ray.getOrigin().z > frontZ){
		    t[2] = frontZ - ray.getOrigin().z;
		    if (t[2] < ray.getDirection().z) return null;
		    t[2] /= ray.getDirection().z;
		  }
		
		  /* Get largest of the targets above for final choice of intersection */
		  which = 0;
		  // For a slab test, the entry point is the largest of the per-axis plane distances. Axes
		  // holding -1 never win.
		  maxT = t[0];
		  if (t[1] > maxT) {
		    which = 1;
		    maxT = t[1];
		  }
		  if (t[2] > maxT) {
		    which = 2;
		    maxT = t[2];
		  }

		  /* Check final candidate actually inside box */
		  switch (which){
		     case 0: {
		    	    // The candidate point must lie within the box's extent on the other two axes,
		    	    // or the ray misses.
		    	    if (ray.getPointAtDistance(maxT).y < bottomY || ray.getPointAtDistance(maxT).y > topY) return null;
		    	    if (ray.getPointAtDistance(maxT).z < backZ || ray.getPointAtDistance(maxT).z > frontZ) return null;
		       		  break;
		     }
		      case 1: {
		    	    if (ray.getPointAtDistance(maxT).x < leftX || ray.getPointAtDistance(maxT).x > rightX) return null;
		    	    if (ray.getPointAtDistance(maxT).z < backZ || ray.getPointAtDistance(maxT).z > frontZ) return null;
		       		  break;
		     }
		      case 2: {
		    	    if (ray.getPointAtDistance(maxT).x < leftX || ray.getPointAtDistance(maxT).x > rightX) return null;
		    	    if (ray.getPointAtDistance(maxT).y < bottomY || ray.getPointAtDistance(maxT).y > topY) return null;
		       		  break;
		     }
		  }
		  
		  Point3D intersect = ray.getPointAtDistance(maxT);
		  // Hits outside the camera frustum are discarded, so hidden parts of the box cannot be
		  // picked.
		  if (intersect.isWithinFrustum(Camera.getInstance().getFrustum())) 
			  return intersect;
		  else
			  return null;
	}

	/**
	 * Is this hotspot within the viewing frustum?
	 * @param frustum The viewing frustum the mesh is checked against.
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
		
		float leftX = getPosition().x-width/2;
		float rightX = getPosition().x+width/2;
		float topY = getPosition().y+height/2;
		float bottomY = getPosition().y-height/2;
		float frontZ = getPosition().z+length/2;
		float backZ = getPosition().z-length/2;
		
		for (int i=0;i<planes.length;i++)
		{
			// A plane rejects the box only when none of its 8 corners lies on the plane's positive
			// side; the first corner that does moves on to the next plane.
			if (planes[i].getA()* leftX+ planes[i].getB()*bottomY+planes[i].getC()*frontZ+planes[i].getD()>0)
			{
				continue;
			}
			if (planes[i].getA()*rightX+planes[i].getB()* bottomY+planes[i].getC()*backZ+planes[i].getD()>0)
			{
				continue;
			}
			if (planes[i].getA()*leftX+planes[i].getB()*topY+planes[i].getC()*frontZ+planes[i].getD()>0)
			{
				continue;
			}
			if (planes[i].getA()* rightX+planes[i].getB()*topY+planes[i].getC()*backZ+planes[i].getD()>0)
			{
				continue;
			}
			if (planes[i].getA()*leftX+planes[i].getB()*topY+planes[i].getC()*backZ+planes[i].getD()>0)
			{
				continue;
			}
			if (planes[i].getA()*rightX+planes[i].getB()*bottomY+planes[i].getC()*frontZ+planes[i].getD()>0)
			{
				continue;
			}
			if (planes[i].getA()* leftX+planes[i].getB()* bottomY+planes[i].getC()*backZ+planes[i].getD()>0)
			{
				continue;
			}
			if (planes[i].getA()*rightX+planes[i].getB()*topY+planes[i].getC()*frontZ+planes[i].getD()>0)
			{
				continue;
			}
			return false;
		}
		return true;
	}
}
