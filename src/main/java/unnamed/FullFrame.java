/*
 * Reads and writes a full stack map frame. After the unsigned offset delta come a counted list of
 * local entries and then a counted list of stack entries, each read by ElementValue.read. write
 * replays the same layout with the stored counts, so a frame that was read is written back in the
 * same field order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FullFrame extends ByteEmittable
{
    private int offsetDelta;
    private int localCount;
    private ElementValue[] locals;
    private int stackCount;
    private ElementValue[] stack;

    FullFrame(DataInputStream in, int frameType) throws IOException
    {
        this.frameType = frameType;
        offsetDelta = in.readUnsignedShort();
        // Each count is an unsigned 16-bit value from 0 to 65535. A count of 0 gives an empty
        // array, and no entries are read.
        localCount = in.readUnsignedShort();
        locals = new ElementValue[localCount];
        for (int i = 0; i < localCount; i++)
        {
            locals[i] = ElementValue.read(in);
        }
        stackCount = in.readUnsignedShort();
        stack = new ElementValue[stackCount];
        for (int i = 0; i < stackCount; i++)
        {
            stack[i] = ElementValue.read(in);
        }
    }

    final void write(DataOutputStream out) throws IOException
    {
        out.writeByte(frameType);
        out.writeShort(offsetDelta);
        out.writeShort(localCount);
        for (int i = 0; i < localCount; i++)
        {
            locals[i].write(out);
        }
        // The stack count must follow all the locals, as in the constructor's read order.
        out.writeShort(stackCount);
        for (int i = 0; i < stackCount; i++)
        {
            stack[i].write(out);
        }
    }
}
