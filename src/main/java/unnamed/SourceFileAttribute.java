package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Holds one unsigned 16-bit index that follows the prefix read by PrefixedRecord.
 */
public final class SourceFileAttribute extends PrefixedRecord
{
	private int sourceFileIndex;

	SourceFileAttribute(DataInputStream dos, int attrNameIndex) throws IOException
	{
		super(dos, attrNameIndex);
		this.sourceFileIndex = dos.readUnsignedShort();
	}

	public final void write(DataOutputStream out) throws IOException
	{
		// Writing the prefix first mirrors the constructor's read order.
		super.write(out);
		out.writeShort(this.sourceFileIndex);
	}
}
