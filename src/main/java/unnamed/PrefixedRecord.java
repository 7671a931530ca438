/*
 * Stores a caller-supplied name index and reads a four-byte length from the stream; `write` emits
 * them as a two-byte index followed by the length.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

abstract class PrefixedRecord extends Attribute {
	private int nameIndex;
	protected int length;
	
	PrefixedRecord(DataInputStream stream, int nameIndex) throws IOException {
		this.nameIndex = nameIndex;
		length = stream.readInt();
	}
	
	public void write(DataOutputStream stream) throws IOException {
		// `writeShort` keeps only the low 16 bits of `nameIndex`.
		stream.writeShort(nameIndex);
		stream.writeInt(length);
	}
}
