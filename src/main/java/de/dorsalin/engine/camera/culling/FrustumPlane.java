/*
 * Stores plane coefficients scaled to a unit normal, e.g. (0, 3, 4, 10) becomes (0, 0.6, 0.8, 2),
 * so the plane equation yields true distances.
 */
package de.dorsalin.engine.camera.culling;

import de.dorsalin.engine.geometry.Plane;
import de.dorsalin.engine.geometry.Point3D;

public class FrustumPlane extends Plane {
	
	
	@Override
	public void setPlaneCoefficients(float a, float b, float c, float d){
		Point3D normalizer = new Point3D(a, b, c);
		float length = normalizer.getLength();
		normalizer.normalize();
		
		this.a = normalizer.getX();
		this.b = normalizer.getY();
		this.c = normalizer.getZ();
		this.d = d / length;
	}
}
