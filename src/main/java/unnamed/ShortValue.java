/*
 * Entry made of a caller-supplied frame-type byte and one unsigned 16-bit value, written back byte
 * first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShortValue extends ByteEmittable
	{
	private int value;
	
	ShortValue (DataInputStream i, int frameType) throws IOException
		{
		this.frameType = frameType;
		value = i.readUnsignedShort();
		}
	
	final void write(DataOutputStream o) throws IOException
		{
		o.writeByte(frameType);
		o.writeShort(value);
		}
	}
