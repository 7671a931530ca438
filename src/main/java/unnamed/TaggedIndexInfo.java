package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An element value holding a tag and an unsigned 16-bit index; the caller passes the tag in, so
 * only the index is read, while write emits both, tag byte first.
 */
public final class TaggedIndexInfo extends ElementValue
{
	private int constantIndex;

	TaggedIndexInfo(DataInputStream dos, int kind) throws IOException
	{
		this.tag = kind;
		this.constantIndex = dos.readUnsignedShort();
	}
	
	public final void write(DataOutputStream dos) throws IOException
	{
		dos.writeByte(tag);
		dos.writeShort(this.constantIndex);
	}
}
