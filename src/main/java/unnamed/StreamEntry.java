package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class StreamEntry extends PrefixedRecord {

	StreamEntry(final DataInputStream in, final int nameIndex) throws IOException {
		
		super(in, nameIndex);
	}
}
