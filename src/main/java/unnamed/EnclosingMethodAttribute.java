/*
 * Reads and writes a record that holds two unsigned 16-bit indexes after the prefix handled by
 * PrefixedRecord.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EnclosingMethodAttribute extends PrefixedRecord
{
	private int classIndex;
	private int methodIndex;

	EnclosingMethodAttribute(DataInputStream dos, int attrNameIndex) throws IOException
	{
		super(dos, attrNameIndex);
		this.classIndex = dos.readUnsignedShort();
		this.methodIndex = dos.readUnsignedShort();
	}
	
	public final void write(DataOutputStream dos) throws IOException
	{
		// The prefix goes first and the indexes follow in read order, so what is written matches
		// what the constructor consumed.
		super.write(dos);
		dos.writeShort(this.classIndex);
		dos.writeShort(this.methodIndex);
	}
}
