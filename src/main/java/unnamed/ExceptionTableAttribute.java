package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ExceptionTableAttribute extends PrefixedRecord
{
	private int count4;
	private RawHeader[] entries;

	ExceptionTableAttribute(DataInputStream dos, int attrNameIndex) throws IOException
	{
		super(dos, attrNameIndex);
		this.count4 = dos.readUnsignedShort();
		this.entries = new RawHeader[count4];
		for (int i=0;i<count4;i++)
			this.entries[i] = new RawHeader(dos);
	}
	
	public final void write(DataOutputStream dos) throws IOException
	{
		super.write(dos);
		dos.writeShort(this.count4);
		for (int i=0;i<count4;i++)
			this.entries[i].write(dos);
	}
}
