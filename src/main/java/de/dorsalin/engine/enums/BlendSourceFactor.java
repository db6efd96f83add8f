/*
 * Lists blend source factors, each constant carrying a fixed integer code, numbered 0 through 8.
 */
package de.dorsalin.engine.enums;

public enum BlendSourceFactor
{
	ZERO(0),
	ONE(1),
	DEST_COLOR(2),
	ONE_MINUS_DEST_COLOR(3),
	SOURCE_ALPHA(4),
	ONE_MINUS_SOURCE_ALPHA(5),
	DEST_ALPHA(6),
	ONE_MINUS_DEST_ALPHA(7),
	SOURCE_ALPHA_SATURATE(8);

	private int m_value = 0;

	private BlendSourceFactor(int p_value)
	{
		m_value = p_value;
	}
}
