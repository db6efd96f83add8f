/*
 * Lists texture environment modes, each holding integer code 0, 1, 3 or 4.
 */
package de.dorsalin.engine.enums;

public enum TexEnvirMode
{
	DECAL(0),
	MODULATE(1),
	BLEND(3),
	REPLACE(4);
		
	private int m_value = 0;
	
	private TexEnvirMode(int p_value)
	{
		this.m_value = p_value;
	}
}
