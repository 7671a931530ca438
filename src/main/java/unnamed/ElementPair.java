package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ElementPair extends ByteEmittable
	{
	private int nameIndex;
	private ElementValue values[];
	
	ElementPair (DataInputStream i, int size) throws IOException
		{
		this.size = size;
		this.nameIndex = i.readUnsignedShort();
		this.values = new ElementValue[1];
		values[0] = ElementValue.read(i);
		}
	
	final void write (DataOutputStream o) throws IOException
		{
		o.writeByte(size);
		o.writeShort(nameIndex);
		values[0].write(o);
		}
	}
