/*
 * Holds a float pool entry read from a stream and writes it back as tag 4 followed by the
 * four-byte float. Equality and the cached hash both use the float's raw bits, so equal entries
 * land on one Hashtable key.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class FloatInfo extends SizedEmittable
{
        private final float value;
        private final int hash;

        FloatInfo(DataInputStream in)
                throws IOException
        {
                this.value = in.readFloat();
                // Computed once; * binds tighter than ^, so this is (class hash * 31) ^ (bits *
                // 37).
                this.hash = getClass().hashCode() * 31 ^ Float.floatToIntBits(this.value) * 37;
        }

        public final int tag()
        {
                return 4;
        }

        public final void write(DataOutputStream out)
                throws IOException
        {
                out.writeByte(4);
                out.writeFloat(this.value);
        }

        public final int hashCode()
        {
                return this.hash;
        }

        public final boolean equals(Object other)
        {
                if (other == this)
                        return true;
                if (!(other instanceof FloatInfo))
                        return false;
                // Bits rather than ==, so NaN equals NaN while 0.0 and -0.0 differ.
                return Float.floatToIntBits(this.value) == Float.floatToIntBits(((FloatInfo)other).value);
        }

        public final String toString()
        {
                return "Float_Info: " + this.value;
        }
}
