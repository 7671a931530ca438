/*
 * Reads and writes an attribute whose body follows the header handled by PrefixedRecord: an
 * unsigned count, then that many ExceptionTableEntry records.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class InnerClassesAttr extends PrefixedRecord
{
    private int count;
    private ExceptionTableEntry[] entries;

    InnerClassesAttr(DataInputStream in, int nameIndex) throws IOException
    {
        super(in, nameIndex);
        count = in.readUnsignedShort();
        entries = new ExceptionTableEntry[count];
        for (int i = 0; i < count; i++)
        {
            entries[i] = new ExceptionTableEntry(in);
        }
    }

    public final void write(DataOutputStream out) throws IOException
    {
        // The superclass header is written first, so the count and entries follow it in the order
        // the constructor read them.
        super.write(out);
        out.writeShort(count);
        for (int i = 0; i < count; i++)
        {
            entries[i].write(out);
        }
    }
}
