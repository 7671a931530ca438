/*
 * Reads an attribute made of a two-byte entry count and that many fixed-size entries after the
 * common header, and writes them back in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ExceptionTableAttribute extends PrefixedRecord
{
	private int entryCount;
	private RawHeader[] entries;

	ExceptionTableAttribute(DataInputStream dos, int attrNameIndex) throws IOException
	{
		super(dos, attrNameIndex);
		this.entryCount = dos.readUnsignedShort();
		this.entries = new RawHeader[entryCount];
		// A count of zero leaves an empty array and reads nothing more.
		for (int i=0;i<entryCount;i++)
			this.entries[i] = new RawHeader(dos);
	}
	
	public final void write(DataOutputStream dos) throws IOException
	{
		super.write(dos);
		dos.writeShort(this.entryCount);
		for (int i=0;i<entryCount;i++)
			this.entries[i].write(dos);
	}
}
