/*
 * Light data that adds a position to the base light number and colours; spotlight data builds on
 * it.
 */
package de.dorsalin.editor.datamodel;

import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.material.Color4f;

public class PosLightData extends AbstractLightData{

	private Point3D position 		  = null;	 	// position of the light
	
	
	public PosLightData(Point3D pos, Color4f amb, Color4f diff, int lightNr){
		super(amb, diff, lightNr);
		this.position = pos;
	}
	
	public Point3D getPosition(){
		return this.position;
	}
}
