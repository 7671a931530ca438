package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Collects the decompiled text in a buffer, so that the file
 * connection gets a few large writes instead of one per character.
 */
final class FileOutput extends OutputStream {

	private OutputStream out;

	private byte[] buffer = new byte[2048];

	private int count = 0;

	FileOutput(final OutputStream out) {

		this.out = out;
	}

	public final void write(final int b) throws IOException {

		if (count == buffer.length) flushBuffer();
		buffer[count++] = (byte)b;
	}

	public final void write(final byte[] b, final int off, final int len) throws IOException {

		if (len >= buffer.length) {

			flushBuffer();
			out.write(b, off, len);
			return;
		}
		if (len > buffer.length - count) flushBuffer();
		System.arraycopy(b, off, buffer, count, len);
		count += len;
	}

	private void flushBuffer() throws IOException {

		if (count > 0) {

			out.write(buffer, 0, count);
			count = 0;
		}
	}

	public final void flush() throws IOException {

		flushBuffer();
		out.flush();
	}

	public final void close() throws IOException {

		flush();
		out.close();
	}
}
