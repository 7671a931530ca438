package main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;

/**
 * Reads a whole ZIP/JAR archive into memory and gives out its entries, found
 * through the central directory (so entries whose sizes follow their data work too).
 */
public final class JarReader {

    private byte[] data;
    private Vector names;
    // entry name -> int[]{method, compressed size, uncompressed size, local header offset}
    private Hashtable infos;

    public JarReader(InputStream stream) throws IOException {
        if (stream == null) {
            throw new IOException("No archive stream");
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = stream.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        data = buffer.toByteArray();
        names = new Vector();
        infos = new Hashtable();
        // The end of central directory record sits at the end, before an optional comment
        int end = data.length - ZipEntry.ENDHDR;
        while (end >= 0 && readInt(end) != ZipEntry.ENDSIG) {
            end--;
        }
        if (end < 0) {
            throw new IOException("Not a zip archive");
        }
        int count = readShort(end + ZipEntry.ENDTOT);
        int pos = readInt(end + ZipEntry.ENDOFF);
        for (int i = 0; i < count; i++) {
            if (pos < 0 || pos + ZipEntry.CENHDR > data.length || readInt(pos) != ZipEntry.CENSIG) {
                throw new IOException("Bad central directory");
            }
            int nameLength = readShort(pos + ZipEntry.CENNAM);
            String name = new String(data, pos + ZipEntry.CENHDR, nameLength, "UTF-8");
            int[] info = {readShort(pos + ZipEntry.CENHOW), readInt(pos + ZipEntry.CENSIZ), readInt(pos + ZipEntry.CENLEN), readInt(pos + ZipEntry.CENOFF)};
            names.addElement(name);
            infos.put(name, info);
            pos += ZipEntry.CENHDR + nameLength + readShort(pos + ZipEntry.CENEXT) + readShort(pos + ZipEntry.CENCOM);
        }
    }

    public Vector getEntries() {
        return names;
    }

    public byte[] getEntry(String name) throws IOException {
        int[] info = (int[]) infos.get(name);
        if (info == null) {
            throw new IOException("No entry " + name);
        }
        int local = info[3];
        if (local < 0 || local + ZipEntry.LOCHDR > data.length || readInt(local) != ZipEntry.LOCSIG) {
            throw new IOException("Bad local header: " + name);
        }
        int start = local + ZipEntry.LOCHDR + readShort(local + ZipEntry.LOCNAM) + readShort(local + ZipEntry.LOCEXT);
        if (start + info[1] > data.length || info[1] < 0 || info[2] < 0) {
            throw new IOException("Truncated entry: " + name);
        }
        byte[] result = new byte[info[2]];
        if (info[0] == ZipEntry.STORED) {
            System.arraycopy(data, start, result, 0, result.length);
            return result;
        }
        if (info[0] != ZipEntry.DEFLATED) {
            throw new IOException("Unsupported method " + info[0] + ": " + name);
        }
        Inflater inflater = new Inflater(true);
        // Raw deflate data wants one byte past its end
        byte[] input = new byte[info[1] + 1];
        System.arraycopy(data, start, input, 0, info[1]);
        inflater.setInput(input);
        try {
            int done = 0;
            while (done < result.length && !inflater.finished()) {
                int got = inflater.inflate(result, done, result.length - done);
                if (got == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                done += got;
            }
            if (done != result.length) {
                throw new IOException("Bad deflated data: " + name);
            }
        } catch (DataFormatException ex) {
            throw new IOException("Bad deflated data: " + name);
        } finally {
            inflater.end();
        }
        return result;
    }

    private int readShort(int pos) {
        return (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8;
    }

    private int readInt(int pos) {
        return readShort(pos) | readShort(pos + 2) << 16;
    }
}
