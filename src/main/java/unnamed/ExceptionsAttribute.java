/*
 * Reads the body of an Exceptions attribute after the superclass has read its header: a 16-bit
 * count, then that many 16-bit constant-pool indices. write emits the header first, then the count
 * and the indices in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class corresponds to an "Exceptions" attribute in the
 * <code>attributes</code> table of a <code>method_info</code> structure.
**/

public final class ExceptionsAttribute extends PrefixedRecord {
  private int exceptionCount;
  private int[] exceptionIndices;

  ExceptionsAttribute(DataInputStream data, int nameIndex) throws IOException {
    super(data, nameIndex);
    exceptionCount = data.readUnsignedShort();
    // A count of zero gives an empty array, and nothing more is read.
    exceptionIndices = new int[exceptionCount];
    for (int i = 0; i < exceptionCount; i++) {
      exceptionIndices[i] = data.readUnsignedShort();
    }
  }

  public final void write(DataOutputStream data) throws IOException {
    super.write(data);
    data.writeShort(exceptionCount);
    for (int i = 0; i < exceptionCount; i++) {
      data.writeShort(exceptionIndices[i]);
    }
  }

}
