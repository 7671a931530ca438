/*
 * A CONSTANT_String pool entry that holds only the unsigned 16-bit index of the entry with its
 * text. write emits tag 8 and then that index, and equality and hashing depend on the index alone.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class represents a constant pool object with tag byte
 * <code>CONSTANT_STRING_INFO</code>.
**/

public final class ConstantStringInfo extends SizedEmittable {
  private final int stringIndex;
  private final int hash;

  ConstantStringInfo(DataInputStream data) throws IOException {
    stringIndex = data.readUnsignedShort();
    // stringIndex is final, so the hash is fixed at construction.
    hash = getClass().hashCode() * 31
      ^ stringIndex * 37;
  }

  public final int tag() {
    return 8;
  }

  public final void write(DataOutputStream data) throws IOException {
    data.writeByte(8);
    data.writeShort(stringIndex);
  }

  public final int hashCode() {
    return hash;
  }

  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ConstantStringInfo)) {
      return false;
    }
    // Two entries that point at the same index are equal, even if they were read from different
    // places in the pool.
    if (stringIndex == ((ConstantStringInfo)o).stringIndex) {
      return true;
    }
    return false;
  }

  public final String toString() {
    return "String_Info: " + stringIndex;
  }

}
