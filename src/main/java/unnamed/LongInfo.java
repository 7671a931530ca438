/*
 * Holds an eight-byte long constant, read after the tag byte and written as tag 5 followed by the
 * value, with equality by value.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LongInfo extends SizedEmittable
{
	private final long value;
	private final int hash;

	LongInfo(DataInputStream dos) throws IOException
	{
		this.value = dos.readLong();
		// Mixes the low and high 32-bit halves so both halves of the value affect the hash.
		this.hash = getClass().hashCode() * 31 ^ (37 * (int)value) ^ (41 * (int)(value >>> 32));
	}

	public final int tag()
	{
		return 5;
	}
	
	public final void write(DataOutputStream dos) throws IOException
	{
		dos.writeByte(5);
		dos.writeLong(value);
	}
	
	public final int hashCode()
	{
		return hash;
	}

	public final boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (!(obj instanceof LongInfo))
			return false;
		return value == ((LongInfo)obj).value;
	}

	public final String toString()
	{
		return "Long_Info: " + this.value;
	}
}
