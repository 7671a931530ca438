package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AppendFrame extends ByteEmittable
{
    private int offsetDelta;
    private ElementValue[] locals;

    AppendFrame(DataInputStream in, int size) throws IOException
    {
        this.size = size;
        offsetDelta = in.readUnsignedShort();
        locals = new ElementValue[(this.size - 251)];
        for (int i = 0; i < locals.length; i++)
        {
            locals[i] = ElementValue.read(in);
        }
    }

    final void write(DataOutputStream out) throws IOException
    {
        out.writeByte(size);
        out.writeShort(offsetDelta);
        for (int i = 0; i < locals.length; i++)
        {
            locals[i].write(out);
        }
    }
}
