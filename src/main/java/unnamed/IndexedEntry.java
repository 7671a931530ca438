package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class IndexedEntry extends PrefixedRecord {

	private int index;
	
	IndexedEntry(final DataInputStream in, final int nameIndex) throws IOException {
		
		super(in, nameIndex);
		index = in.readUnsignedShort();
	}
	
	public final void write(final DataOutputStream out) throws IOException {
		
		super.write(out);
		out.writeShort(index);
	}
}
