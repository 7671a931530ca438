/*
 * Holds a name-and-type pool entry as two pool indexes, name then descriptor, read in that order
 * and written back after tag 12. Two entries are equal when both indexes match, and the cached
 * hash mixes both, so equal entries share one Hashtable key.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class NameAndTypeInfo extends SizedEmittable
{
        private final int nameIndex;
        private final int descriptorIndex;
        private final int hash;

        NameAndTypeInfo(DataInputStream in)
                throws IOException
        {
                this.nameIndex = in.readUnsignedShort();
                this.descriptorIndex = in.readUnsignedShort();
                // Computed once: (class hash * 31) ^ (name * 37) ^ (descriptor * 41), since *
                // binds tighter than ^.
                this.hash = getClass().hashCode() * 31 ^ this.nameIndex * 37 ^ this.descriptorIndex * 41;
        }

        public final int tag()
        {
                return 12;
        }

        public final void write(DataOutputStream out)
                throws IOException
        {
                out.writeByte(12);
                out.writeShort(this.nameIndex);
                out.writeShort(this.descriptorIndex);
        }

        public final int hashCode()
        {
                return this.hash;
        }

        public final boolean equals(Object other)
        {
                if (other == this)
                        return true;
                if (!(other instanceof NameAndTypeInfo))
                        return false;
                return this.nameIndex == ((NameAndTypeInfo)other).nameIndex
                        && this.descriptorIndex == ((NameAndTypeInfo)other).descriptorIndex;
        }

        public final String toString()
        {
                // Prints the descriptor index before the name index, the reverse of stream order.
                return "NameAndType_Info (desc, name): " + this.descriptorIndex + ", " + this.nameIndex;
        }
}
