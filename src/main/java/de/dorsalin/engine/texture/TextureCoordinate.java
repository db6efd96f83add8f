/*
 * Holds a mutable, serializable pair of float texture coordinates, s and t, with a getter and
 * setter for each.
 */
package de.dorsalin.engine.texture;

import java.io.Serializable;

public class TextureCoordinate implements Serializable
{
	float texS = 0.0f;
	float texT = 0.0f;
	
	public TextureCoordinate( float s, float t )
	{
		this.texS = s;
		this.texT = t;
	}
	
	public float getS()
	{
		return this.texS;
	}
	
	public void setS( float s )
	{
		this.texS = s;
	}
	
	public float getT()
	{
		return this.texT;
	}
	
	public void setT( float t )
	{
		this.texT = t;
	}
}
