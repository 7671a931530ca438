/*
 * Reads one float when constructed and renders it as Java source text, using named constants for
 * values with no literal, with field descriptor F.
 */
package unnamed;

import java.io.IOException;

final class FloatValue extends Declaration
{
	private float value;

	FloatValue(ByteReader in)
		throws IOException
	{
		this.value = in.readFloat();
	}

	final String getDescriptor()
	{
		return "F";
	}

	public final String toString()
	{
		// no literal for these
		if (this.value != this.value)
			return "Float.NaN";
		if (this.value == Float.POSITIVE_INFINITY)
			return "Float.POSITIVE_INFINITY";
		if (this.value == Float.NEGATIVE_INFINITY)
			return "Float.NEGATIVE_INFINITY";
		// A value of 1.5 prints as 1.5F.
		return String.valueOf(this.value) + "F";
	}
}
