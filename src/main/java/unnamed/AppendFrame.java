/*
 * Reads and writes one append-style frame. The constructor takes an unsigned offset delta and then
 * ElementValue entries, and write emits the type byte, the delta and the entries in that same
 * order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AppendFrame extends ByteEmittable
{
    private int offsetDelta;
    private ElementValue[] locals;

    AppendFrame(DataInputStream in, int frameType) throws IOException
    {
        this.frameType = frameType;
        offsetDelta = in.readUnsignedShort();
        // Only the frame type gives the entry count, as frameType minus 251: type 252 yields 1
        // entry and type 254 yields 3.
        locals = new ElementValue[(this.frameType - 251)];
        for (int i = 0; i < locals.length; i++)
        {
            locals[i] = ElementValue.read(in);
        }
    }

    final void write(DataOutputStream out) throws IOException
    {
        out.writeByte(frameType);
        out.writeShort(offsetDelta);
        for (int i = 0; i < locals.length; i++)
        {
            locals[i].write(out);
        }
    }
}
