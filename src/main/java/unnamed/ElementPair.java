/*
 * Entry made of a caller-supplied frame-type byte, an unsigned 16-bit field and exactly one
 * ElementValue. It is written back in that same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ElementPair extends ByteEmittable
	{
	private int offsetDelta;
	private ElementValue values[];
	
	ElementPair (DataInputStream i, int frameType) throws IOException
		{
		// frameType is not read here; the caller has already consumed it from the stream.
		this.frameType = frameType;
		this.offsetDelta = i.readUnsignedShort();
		// Only a single value is read and stored.
		this.values = new ElementValue[1];
		values[0] = ElementValue.read(i);
		}
	
	final void write (DataOutputStream o) throws IOException
		{
		o.writeByte(frameType);
		o.writeShort(offsetDelta);
		values[0].write(o);
		}
	}
