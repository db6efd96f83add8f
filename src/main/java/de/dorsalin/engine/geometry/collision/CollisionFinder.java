/*
 * Answers collision and intersection questions for bounding volumes, triangles and meshes, all as
 * stateless static methods. The collide overloads test two volumes of the same kind for overlap.
 * The getPointOfIntersection overloads turn screen coordinates into a line via Tools, build a Ray
 * from start point to end point, and return the hit point or null. Every returned hit point must
 * also lie within the camera singleton's frustum. Meshes are tested face by face through the
 * triangle overload, which in turn relies on isPointInTriangle.
 */
package de.dorsalin.engine.geometry.collision;

import de.dorsalin.engine.camera.Camera;
import de.dorsalin.engine.geometry.AbstractMesh;
import de.dorsalin.engine.geometry.Line3D;
import de.dorsalin.engine.geometry.Plane;
import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.geometry.Triangle;
import de.dorsalin.engine.util.Tools;

public class CollisionFinder {
	
	/**
	 * Two spheres overlap when their center distance is less than the sum of their radii.
	 */
	public static boolean collide(BoundingSphere sphere1, BoundingSphere sphere2){
		
		float dx = 0;
		float dy = 0;
		float dz = 0;
		float minDistance = 0;
		
		// Passing the same instance twice yields false, so a volume never collides with itself.
		if(sphere1 != sphere2){
			dx = sphere1.getCenter().x - sphere2.getCenter().x;
			dy = sphere1.getCenter().y - sphere2.getCenter().y;
			dz = sphere1.getCenter().z - sphere2.getCenter().z;
			minDistance = sphere1.getRadius() + sphere2.getRadius();
			// Squared values avoid a square root; the test is strict, so centers 3 apart with
			// radii 1 and 2 give 9 < 9, which is false and means touching does not count.
			if(dx * dx + dy * dy + dz * dz < minDistance * minDistance){
				return true;
			}
		}
		return false;
		
	}

	
	/**
	 * Axis-aligned boxes overlap only if their extents overlap strictly on all three axes; boxes
	 * that merely share a face do not collide.
	 */
	public static boolean collide(BoundingBox box1, BoundingBox box2){
		
		if (box1!=box2){
			
			if (box1.getLeftX() < box2.getRightX() && box1.getRightX() > box2.getLeftX()){
				if (box1.getBottomY() < box2.getTopY() && box1.getTopY() > box2.getBottomY()){
					if (box1.getBackZ() < box2.getFrontZ() && box1.getFrontZ() > box2.getBackZ()){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Cylinders are treated as upright along Y: their height ranges must overlap, then their
	 * circles in the XZ plane are compared like spheres.
	 */
	public static boolean collide(BoundingCylinder cyl1, BoundingCylinder cyl2){
		if(cyl1!=cyl2){
			if (cyl1.getBottomY() < cyl2.getTopY() && cyl1.getTopY() > cyl2.getBottomY()){
				float dx = 0;
				float dz = 0;
				float minDistance = 0;
				
				dx = cyl1.getCenter().x - cyl2.getCenter().x;
				dz = cyl1.getCenter().z - cyl2.getCenter().z;
				minDistance = cyl1.getRadius() + cyl2.getRadius();
				if(dx * dx + dz * dz < minDistance * minDistance){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same-side test: for each edge, the cross product of the edge with (p minus edge start) must
	 * not point against the cross product of the edge with the opposite vertex. A point exactly on
	 * an edge gives a zero cross product and a dot of 0, so edges count as inside.
	 */
	public static boolean isPointInTriangle(Point3D p, Triangle trig){
		
		Point3D v1 = trig.getVertex1();
		Point3D v2 = trig.getVertex2();
		Point3D v3 = trig.getVertex3();
		
		Point3D cp1, cp2;
		
		
		
		// Example with v1=(0,0,0), v2=(1,0,0), v3=(0,1,0) and p=(1,1,0): the edge v3-v2 is
		// (-1,1,0), and the two cross products have z of -1 and 1, so the dot is -1 and p is
		// outside.
		cp1 = Point3D.getCrossProduct(Point3D.subtract(v3, v2), Point3D.subtract(p,v2));
		cp2 = Point3D.getCrossProduct(Point3D.subtract(v3, v2), Point3D.subtract(v1, v2));
		if (Point3D.getDotProduct(cp1, cp2) < 0){
			return false;
		}
		cp1 = Point3D.getCrossProduct(Point3D.subtract(v3, v1), Point3D.subtract(p,v1));
		cp2 = Point3D.getCrossProduct(Point3D.subtract(v3, v1), Point3D.subtract(v2, v1));
		if (Point3D.getDotProduct(cp1, cp2) < 0){
			return false;
		}
		cp1 = Point3D.getCrossProduct(Point3D.subtract(v2, v1), Point3D.subtract(p,v1));
		cp2 = Point3D.getCrossProduct(Point3D.subtract(v2, v1), Point3D.subtract(v3, v1));
		if (Point3D.getDotProduct(cp1, cp2) < 0){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Dispatches on the runtime type; cylinders and any other volume types yield null.
	 */
	public static Point3D getPointOfIntersection(BoundingVolumeIface vol, int screenX, int screenY){
		
		if (vol instanceof BoundingSphere){
			return getPointOfIntersection((BoundingSphere)vol, screenX, screenY);
		}
		if (vol instanceof BoundingBox){
			return getPointOfIntersection((BoundingBox)vol, screenX, screenY);
		}
		if (vol instanceof BoundingCylinder){
			return null;
		} 
		
		return null;
	}

	
	public static Point3D getPointOfIntersection(BoundingVolumeIface vol, Line3D line){
		
		if (vol instanceof BoundingSphere){
			return getPointOfIntersection((BoundingSphere)vol, line);
		}
		if (vol instanceof BoundingBox){
			return getPointOfIntersection((BoundingBox)vol, line);
		}
		if (vol instanceof BoundingCylinder){
			return null;
		} 
		
		return null;
	}
	
	public static Point3D getPointOfIntersection(BoundingBox box, int screenX, int screenY){
		Line3D line = Tools.createLineFromScreenCoords(screenX, screenY);
		return getPointOfIntersection(box, line);
	}
	
	/**
	 * Slab method over the segment from start to end, where t runs from 0 at start to 1 at end.
	 * For each axis whose origin lies outside the box, t is taken to the nearest face.
	 */
	public static Point3D getPointOfIntersection(BoundingBox box, Line3D line){
		Ray ray = new Ray(line.getStartPoint(), Point3D.subtract(line.getEndPoint(), line.getStartPoint()));
		
		boolean inside = true;
		
		float xt=0, xn=0;
		if (ray.getOrigin().x < box.getLeftX()){
			xt = box.getLeftX() - ray.getOrigin().x;
			// Rejects early when that face lies beyond the segment end or the direction points
			// away, for example xt = 2 with direction.x = 1.
			if (xt > ray.getDirection().x){
				return null;
			}
			xt /= ray.getDirection().x;
			
			inside = false;
			xn = -1.0f;
			
		} else if (ray.getOrigin().x > box.getRightX()) {
			xt = box.getRightX() - ray.getOrigin().x;
			if ( xt < ray.getDirection().x){
				return null;
			}
			xt /= ray.getDirection().x;
			
			inside = false;
			xn = 1.0f;
		} else {
			// Axes where the origin lies inside the slab get t = -1, so they never win the
			// largest-t choice below.
			xt = -1.0f;
		}
		
		float yt, yn;
		if (ray.getOrigin().y < box.getBottomY()){
			yt = box.getBottomY() - ray.getOrigin().y;
			if (yt > ray.getDirection().y){
				return null;
			}
			yt /= ray.getDirection().y;
			
			inside = false;
			yn = -1.0f;
			
		} else if (ray.getOrigin().y > box.getTopY()) {
			yt = box.getTopY() - ray.getOrigin().y;
			if (yt < ray.getDirection().y){
				return null;
			}
			yt /= ray.getDirection().y;
			
			inside = false;
			yn = 1.0f;
		} else {
			yt = -1.0f;
		}
		
		float zt = 0, zn = 0;
		if (ray.getOrigin().z < box.getBackZ()){
			zt = box.getBackZ() - ray.getOrigin().z;


			if (zt > ray.getDirection().z){
				return null;
			}
			zt /= ray.getDirection().z;
			
			inside = false;
			zn = -1.0f;
			
		} else if (ray.getOrigin().z > box.getFrontZ()) {
			zt = box.getFrontZ() - ray.getOrigin().z;
			
			if (zt < ray.getDirection().z){
				return null;
			}
			zt /= ray.getDirection().z;
			
			inside = false;
			zn = 1.0f;
		} else {
			zt = -1.0f;
		}
		
		// An origin inside the box on all axes is itself returned as the hit.
		if (inside){
			return ray.getPointAtDistance(0);
		}
		// The largest candidate t marks the last face entered, which is where the ray enters the
		// box; which records the axis of that face.
		int which = 0;
		float t = xt;
		
		if(yt > t){
			which = 1;
			t = yt;
		}
		
		if(zt > t){
			which = 2;
			t = zt;
		}
		
		// The point at t lies on the chosen face plane, so only the other two coordinates must be
		// checked against the box bounds.
		switch (which){
		case 0:
			float y = ray.getPointAtDistance(t).y;
			if (y < box.getBottomY() || y > box.getTopY()){
				return null;
			}
			float z = ray.getPointAtDistance(t).z;
			if (z < box.getBackZ() || z > box.getFrontZ()){
				return null;
			}
			break;
		case 1:
			float x = ray.getPointAtDistance(t).x;
			if (x < box.getLeftX() || x > box.getRightX()){
				return null;
			}
			z = ray.getPointAtDistance(t).z;
			if (z < box.getBackZ() || z > box.getFrontZ()){
				return null;
			}
			break;
		case 2:
			x = ray.getPointAtDistance(t).x;
			if (x < box.getLeftX() || x > box.getRightX()){
				return null;
			}
			y = ray.getPointAtDistance(t).y;
			if (y < box.getBottomY() || y > box.getTopY()){
				return null;
			}
			break;
		}
		
		Point3D intersect = ray.getPointAtDistance(t);
		
		if (intersect.isWithinFrustum(Camera.getInstance().getFrustum())){
			return intersect;
		}else {
			return null;
		}
	}
	
	public static Point3D getPointOfIntersection(BoundingSphere sphere, int screenX, int screenY){
		Line3D line = Tools.createLineFromScreenCoords(screenX, screenY);
		return getPointOfIntersection(sphere, line);
	}
	
	/**
	 * Solves the ray-sphere equation geometrically: e points from the ray origin to the center,
	 * and a is its projection onto the direction.
	 */
	public static Point3D getPointOfIntersection(BoundingSphere sphere, Line3D line){
		
		Ray ray = new Ray(line.getStartPoint(), Point3D.subtract(line.getEndPoint(), line.getStartPoint()));
		
		Point3D e = Point3D.subtract(sphere.getCenter(), ray.getOrigin());
		
		ray.getDirection().normalize();
		
		float a = Point3D.getDotProduct(e, ray.getDirection());
		
		// term is r² minus the squared perpendicular distance from center to ray; a negative value
		// means the line misses the sphere.
		float term = sphere.getRadius()*sphere.getRadius() - Point3D.getDotProduct(e,e) + a*a;
		if (term < 0) {
			return null;
		} else {
			float f = (float) Math.sqrt(term);
			// a - f picks the nearer of the two roots; t is not checked against zero, so it can
			// lie behind the origin.
			float t = a-f;
			
			Point3D intersect = ray.getPointAtDistance(t);
			if (intersect.isWithinFrustum(Camera.getInstance().getFrustum())){
				return intersect;
			}
			return null;
		}
	}

	
	/**
	 * Intersects the line with the triangle's plane, then keeps the point only if it is in the
	 * frustum and inside the triangle.
	 */
	public static Point3D getPointOfIntersection(Triangle triangle, Line3D line){
		Ray ray = new Ray(line.getStartPoint(), Point3D.subtract(line.getEndPoint(), line.getStartPoint()));
		
		Point3D normal = Tools.getNormalVector(triangle);
		
		Plane plane = new Plane();
		
		plane.setA(normal.x);
		plane.setB(normal.y);
		plane.setC(normal.z);
		
		// D makes the plane pass through vertex 3, so n·x + D = 0 holds for every point of the
		// plane.
		plane.setD(- Point3D.getDotProduct(normal, triangle.getVertex3()));
		
		// Solves n·(O + t·dir) + D = 0 for t; a direction parallel to the plane makes the
		// denominator zero.
		float t = - (Point3D.getDotProduct(ray.getOrigin(), normal) + plane.getD()) / Point3D.getDotProduct(ray.getDirection(), normal);
		
		Point3D intersect = ray.getPointAtDistance(t);
		// A zero denominator can produce NaN coordinates, which are rejected here.
		if (Float.isNaN(intersect.x)||Float.isNaN(intersect.y)||Float.isNaN(intersect.z)){
			return null;
		} else {
			if (intersect.isWithinFrustum(Camera.getInstance().getFrustum())){
				if (isPointInTriangle(intersect, triangle)){
					return intersect;
				}
			}
			return null;
		}
	}
	
	public static Point3D getPointOfIntersection(Triangle triangle, int screenX, int screenY){
		Line3D line = Tools.createLineFromScreenCoords(screenX, screenY);
		return getPointOfIntersection(triangle, line);
	}

	
	/**
	 * Returns the first hit in face order, not necessarily the one nearest the line start.
	 */
	public static Point3D getPointOfIntersection(AbstractMesh mesh, Line3D line){
		for (Triangle trig: mesh.getFacesTransformed()) {
			Point3D intersect = getPointOfIntersection(trig, line);
			if (intersect != null){
				
				// The triangle overload has already applied this same frustum test.
				if (intersect.isWithinFrustum(Camera.getInstance().getFrustum())){
					return intersect;
				}
			}
		}
		
		return null;
	}

	/**
	 * Builds the screen line once and returns the first face hit in iteration order.
	 */
	public static Point3D getPointOfIntersection(AbstractMesh mesh, int screenX, int screenY){
		Line3D line = Tools.createLineFromScreenCoords(screenX, screenY);
		
		for (Triangle trig: mesh.getFacesTransformed()) {
			Point3D intersect = getPointOfIntersection(trig, line);
			if (intersect != null){
				return intersect;
			}
		}
		
		return null;
	}
	
	
}
