package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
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
	
	/**
	 * Skips exactly n bytes (a stream may skip fewer at a time), so that
	 * an ignored attribute never leaves the reader inside it.
	 */
	public final long skip(final long n) throws IOException {
		
		long done = 0;
		while (done < n) {
			long step = super.skip(n - done);
			if (step <= 0) {
				if (read() < 0) throw new EOFException();
				step = 1;
			}
			done += step;
		}
		return done;
	}
}
