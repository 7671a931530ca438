/*
 * Reads and writes a count-prefixed list of tagged entries after a PrefixedRecord header. The
 * constructor reads an unsigned 16-bit count and then, for each entry, a tag byte whose range
 * picks the class that parses the rest. write replays the header, the count and each entry in
 * their read order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ConstantPool extends PrefixedRecord {
	private int entryCount;

	private ByteEmittable[] entries;

    ConstantPool(DataInputStream in, int nameIndex) throws IOException {
        super(in, nameIndex);
        entryCount = in.readUnsignedShort();
		entries = new ByteEmittable[entryCount];
		for (int i = 0; i < entryCount; i++) {
			// each entry starts with a tag byte that selects its kind
			int tag = in.readUnsignedByte();
			// Tags 0 to 63 read nothing beyond the tag, while tags 128 to 246 match no branch and
			// leave a null entry.
			entries[i] = (tag >= 0 && tag <= 63)
                ? new ByteArgument(tag)
                : (tag >= 64 && tag <= 127)
                ? new TaggedIndexEntry(in, tag)
                : (tag == 247)
                ? new ElementPair(in, tag)
                : (tag >= 248 && tag <= 250)
                ? new ShortValue(in, tag)
                : (tag == 251)
                ? new ShortValue(in, tag)
                : (tag >= 252 && tag <= 254)
                ? new AppendFrame(in, tag)
                : (tag == 255)
                ? new FullFrame(in, tag)
                : null;
		}
    }

	public final void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeShort(entryCount);
		for (int i = 0; i < entryCount; i++)
			entries[i].write(out);
	}
}
