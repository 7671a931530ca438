/*
 * Holds a class constant-pool entry as a two-byte name index, reading it from and writing it back
 * to a class-file stream, with equality and hash based on that index alone.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ClassInfo extends SizedEmittable
{
	private final int nameIndex;
	private final int hash;

	ClassInfo(DataInputStream dos) throws IOException
	{
		// No tag byte is read here, so the caller must already have consumed it; write emits it
		// first.
		this.nameIndex = dos.readUnsignedShort();
		// Computed once, since the index never changes after construction.
		this.hash = getClass().hashCode() * 31 ^ (37 * nameIndex);
	}

	public final int tag()
	{
		return 7;
	}
	
	public final void write(DataOutputStream dos) throws IOException
	{
		dos.writeByte(7);
		dos.writeShort(nameIndex);
	}

	public final int hashCode()
	{
		return hash;
	}

	public final boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (!(obj instanceof ClassInfo))
			return false;
		return nameIndex == ((ClassInfo)obj).nameIndex;
	}

	public final String toString()
	{
		return "Class_Info: name=" + nameIndex;
	}
}
