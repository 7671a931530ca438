/*
 * Holds a tag and an unsigned 16-bit value read from a stream, writing them back in the same
 * order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class IndexInfo extends ElementValue
{
        private int value;

        IndexInfo(DataInputStream in, int tag)
                throws IOException
        {
                this.tag = tag;
                this.value = in.readUnsignedShort();
        }

        public final void write(DataOutputStream out)
                throws IOException
        {
                out.writeByte(this.tag);
                // writeShort keeps the low 16 bits, so 65535 round-trips unchanged.
                out.writeShort(this.value);
        }
}
