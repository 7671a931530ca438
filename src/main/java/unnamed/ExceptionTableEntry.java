/*
 * Reads four unsigned 16-bit values in a fixed order (inner class, outer class, inner name indices
 * and access flags) and writes them back in that order, eight bytes each way.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ExceptionTableEntry {
  private int innerClassIndex;
  private int outerClassIndex;
  private int innerNameIndex;
  private int innerAccessFlags;

  ExceptionTableEntry(DataInputStream data) throws IOException {
    innerClassIndex = data.readUnsignedShort();
    outerClassIndex = data.readUnsignedShort();
    innerNameIndex = data.readUnsignedShort();
    innerAccessFlags = data.readUnsignedShort();
  }

  /**
   * writeShort keeps the low 16 bits, which round-trips the unsigned values that were read.
   */
  final void write(DataOutputStream data) throws IOException {
    data.writeShort(innerClassIndex);
    data.writeShort(outerClassIndex);
    data.writeShort(innerNameIndex);
    data.writeShort(innerAccessFlags);
  }

}
