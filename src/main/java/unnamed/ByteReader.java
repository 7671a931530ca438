package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ByteReader extends DataInputStream {
	
	public ByteReader(final InputStream in) {
		
		super(in);
	}
	
	public final int readUByte() throws IOException {
		
		int val = readByte();
		if (val < 0) val += 256;
		return val;
	}
	
	public final int readUShort() throws IOException {
		
		int val = readShort();
		if (val < 0) val += 65536;
		return val;
	}
}
