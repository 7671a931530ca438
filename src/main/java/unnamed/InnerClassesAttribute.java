/*
 * An attribute whose body follows the prefix that the superclass constructor reads first: an
 * unsigned count, then that many fixed-size pair entries.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class InnerClassesAttribute extends PrefixedRecord {

  private int count;

  private InnerClassRef[] entries;

  InnerClassesAttribute(DataInputStream inStr, int nameIndex) throws IOException {
    super(inStr, nameIndex);

    // A count of 0 gives an empty array, and write then emits only the count.
    count = inStr.readUnsignedShort();
    entries = new InnerClassRef[count];

    for (int i = 0; i < count; i++) {
      entries[i] = new InnerClassRef(inStr);
    }
  }

  /**
   * Writes the prefix, the count and the entries in the order the constructor read them.
   */
  public final void write(DataOutputStream outStr) throws IOException {
    super.write(outStr);

    outStr.writeShort(count);

    for (int i = 0; i < count; i++) {
      entries[i].write(outStr);
    }
  }
}
