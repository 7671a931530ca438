package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShortValue extends ByteEmittable
	{
	private int value;
	
	ShortValue (DataInputStream i, int size) throws IOException
		{
		this.size = size;
		value = i.readUnsignedShort();
		}
	
	final void write(DataOutputStream o) throws IOException
		{
		o.writeByte(size);
		o.writeShort(value);
		}
	}
