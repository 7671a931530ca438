/*
 * Shared base for constant-pool entries that hold a class index and a name-and-type index, each
 * read as an unsigned 16-bit value. Subclasses supply tag(). write emits that tag byte and then
 * both indices, in the order they were read. Equality and hashing use both indices together with
 * the kind of entry.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A constant pool entry that holds a class index and a name-and-type index.
**/

 abstract class ConstantRefInfo extends SizedEmittable {
  private final int classIndex;
  private final int nameAndTypeIndex;
  private final int hash;

  ConstantRefInfo(DataInputStream data) throws IOException {
    classIndex = data.readUnsignedShort();
    nameAndTypeIndex = data.readUnsignedShort();
    // The fields are final, so the hash is computed once here. Mixing in the runtime class usually
    // keeps apart entries of different subclasses that share the same two indices.
    hash = getClass().hashCode() * 31
      ^ classIndex * 37
      ^ nameAndTypeIndex * 41;
  }

  public final int classIndex() {
    return classIndex;
  }

  public final int nameAndTypeIndex() {
    return nameAndTypeIndex;
  }

  public final void write(DataOutputStream data) throws IOException {
    data.writeByte(tag());
    data.writeShort(classIndex);
    data.writeShort(nameAndTypeIndex);
  }

  public int hashCode() {
    return hash;
  }

  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ConstantRefInfo)) {
      return false;
    }
    // Comparing tags makes entries of different kinds unequal even when both indices match.
    if (tag() != ((ConstantRefInfo)o).tag()) {
      return false;
    }
    if (classIndex == ((ConstantRefInfo)o).classIndex
        && nameAndTypeIndex == ((ConstantRefInfo)o).nameAndTypeIndex) {
      return true;
    }
    return false;
  }

}
