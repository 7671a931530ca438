package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

abstract class PrefixedRecord extends Attribute {
	private int tag;
	protected int count;
	
	PrefixedRecord(DataInputStream stream, int tag) throws IOException {
		this.tag = tag;
		count = stream.readInt();
	}
	
	public void write(DataOutputStream stream) throws IOException {
		stream.writeShort(tag);
		stream.writeInt(count);
	}
}
