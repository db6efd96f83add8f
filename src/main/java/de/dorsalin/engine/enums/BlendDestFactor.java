package de.dorsalin.engine.enums;

/**
 * The destination factor of the blend function. Each constant carries an integer code stored in
 * m_value; the mapping to GL constants lives in Tools.setUpBlendFunction.
 */
public enum BlendDestFactor
{
	/**
	 * The codes run from 0 to 7 in declaration order, so each equals the constant's ordinal().
	 */
	ZERO(0),
	ONE(1),
	SOURCE_COLOR(2),
	ONE_MINUS_SOURCE_COLOR(3),
	SOURCE_ALPHA(4),
	ONE_MINUS_SOURCE_ALPHA(5),
	DEST_ALPHA(6),
	ONE_MINUS_DEST_ALPHA(7);

	/**
	 * Only set in the constructor; no getter reads it here.
	 */
	private int m_value = 0;

	private BlendDestFactor(int p_value)
	{
		m_value = p_value;
	}
}
