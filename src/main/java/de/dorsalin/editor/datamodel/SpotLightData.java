package de.dorsalin.editor.datamodel;

import de.dorsalin.engine.geometry.Point3D;
import de.dorsalin.engine.material.Color4f;

/**
 * Extends the positional light with aim angles and a cone defined by cutOff and exponent.
 */
public class SpotLightData extends PosLightData{
	private float rotX			= 0;
	private float rotY			= 0;
	private float cutOff     	= 0;
	private float exponent 		= 0;

	/**
	 * descendant object of PosLightData that represents a spotlight
	 * @param pos
	 * @param rotX
	 * @param rotY
	 * @param amb
	 * @param diff
	 * @param cutOff			cutOff of the spotlight
	 * @param exp 				exponent
	 * @param lightNr
	 */
	public SpotLightData(Point3D pos, float rotX, float rotY, 
			Color4f amb, Color4f diff, float cutOff, float exp, int lightNr){
		// The position, colours and light number are handled by the parent classes.
		super(pos, amb, diff, lightNr);
		this.rotX = rotX;
		this.rotY = rotY;
		this.cutOff  = cutOff;
		this.exponent = exp;
	}
	
	
	public float getRotX(){
		return this.rotX;
	}
	
	public float getRotY(){
		return this.rotY;
	}
	
	public float getCutOff(){
		return this.cutOff;
	}
	
	public float getExponent(){
		return this.exponent;
}
}
