/*
 * Record of five unsigned 16-bit fields read in a fixed order and written back in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RawHeader {

	private int 
		startPc, 
		length, 
		nameIndex, 
		descriptorIndex, 
		index;
	
	RawHeader (DataInputStream i) throws IOException
		{
		this.startPc = i.readUnsignedShort();
		this.length = i.readUnsignedShort();
		this.nameIndex = i.readUnsignedShort();
		this.descriptorIndex = i.readUnsignedShort();
		this.index = i.readUnsignedShort();
		}
		
	/**
	 * Order must match the constructor. writeShort keeps the low 16 bits, so values up to 65535
	 * read back unchanged.
	 */
	public final void write (DataOutputStream o) throws IOException
		{
		o.writeShort(startPc);
		o.writeShort(length);
		o.writeShort(nameIndex);
		o.writeShort(descriptorIndex);
		o.writeShort(index);
		}

}
