/*
 * Holds the light number plus ambient and diffuse colours shared by the light data classes, which
 * add a direction or a position.
 */
package de.dorsalin.editor.datamodel;

import de.dorsalin.engine.material.Color4f;

public class AbstractLightData {

	private int lightNr			= 0;
	private Color4f ambient 	= new Color4f(0.0f,0.0f,0.0f,1.0f);
	private Color4f diffuse 	= new Color4f(1.0f,1.0f,1.0f,1.0f);
	
	/**
	 * base data object for lights
	 * @param amb 
	 * @param diff
	 * @param lightNr
	 */
	public AbstractLightData(Color4f amb, Color4f diff, int lightNr){
		this.lightNr = lightNr;
		ambient.setColor(amb);
		diffuse.setColor(diff);
	}
	
	public int getLightNr(){
		return this.lightNr;
	}
	
	public Color4f getAmb(){
		// Returns the stored colour object itself, so caller changes alter this light's ambient
		// colour.
		return this.ambient;
	}
	
	public Color4f getDiff(){
		return this.diffuse;
	}
}
