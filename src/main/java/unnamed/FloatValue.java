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
		return String.valueOf(this.value) + "F";
	}
}
