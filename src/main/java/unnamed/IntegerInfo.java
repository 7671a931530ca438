/*
 * Holds a four-byte integer constant, read after the tag byte and written as tag 3 followed by the
 * value; equality and the precomputed hash depend on the value alone.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class IntegerInfo extends SizedEmittable
{
	private final int value;
	private final int hash;

	IntegerInfo(DataInputStream dos) throws IOException
	{
		this.value = dos.readInt();
		this.hash = getClass().hashCode() * 31 ^ (37 * value);
	}

	public final int tag()
	{
		return 3;
	}
	
	public final void write(DataOutputStream dos) throws IOException
	{
		dos.writeByte(3);
		dos.writeInt(value);
	}

	public final int hashCode()
	{
		return hash;
	}

	public final boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (!(obj instanceof IntegerInfo))
			return false;
		// Distinct instances with equal values compare equal, matching hashCode.
		return value == ((IntegerInfo)obj).value;
	}

	public final String toString()
	{
		return "Integer_Info: " + this.value;
	}
}
