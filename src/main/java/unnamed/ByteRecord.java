/*
 * Reads a record body of `length` unsigned bytes that follow the inherited header, and writes the
 * header and those bytes back unchanged.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class ByteRecord extends PrefixedRecord {
	private int bytes[];

	ByteRecord(DataInputStream stream, int nameIndex) throws IOException {
		super(stream, nameIndex);
		if (length < 0) {
			throw new IOException("Invalid record length: " + length);
		}
		// The buffer starts at no more than 8192 entries and doubles, capped at `length`, as bytes
		// are read; for example, 20000 grows 8192, 16384, 20000.
		int[] buffer = new int[Math.min(length, 8192)];
		for (int i = 0; i < length; i++) {
			if (i == buffer.length) {
				buffer = Arrays.copyOf(buffer, (int) Math.min((long) length, (long) buffer.length * 2));
			}
			buffer[i] = stream.readUnsignedByte();
		}
		bytes = buffer;
	}
	public final void write(DataOutputStream stream) throws IOException {
		super.write(stream);
		for (int i = 0; i < length; i++) {
			stream.writeByte(bytes[i]);
		}
	}
}
