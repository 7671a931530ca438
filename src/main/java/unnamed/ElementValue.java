/*
 * Builds an element value from a stream by its leading unsigned tag byte, choosing one of nine
 * subclasses for tags 0 to 8. Only tags 7 and 8 hand the stream on to their constructor to read
 * more. write emits the stored tag back as a single byte.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class ElementValue
	{
	protected int tag;

	static ElementValue read (DataInputStream i) throws IOException
		{
		// Reads the tag byte and creates the matching subclass
		int tag = i.readUnsignedByte();
		switch (tag)
			{
			case 0:
				return new SizedNode(tag);
			case 1:
				return new IntValue(tag);
			case 2:
				return new ImmediateByteOp(tag);
			case 3:
				return new ImmediateShortOp(tag);
			case 4:
				return new IntOperandNode(tag);
			case 5:
				return new NumberedEntry(tag);
			case 6:
				return new Entry6(tag);
			case 7:
				return new TaggedIndexInfo(i, tag);
			case 8:
				return new IndexInfo(i, tag);
			// Any tag above 8 yields null rather than an exception, so callers must check the
			// result before use.
			default:
				return null;
			}
		}
	
	public void write (DataOutputStream o) throws IOException
		{
		o.writeByte(tag);
		}
	}
