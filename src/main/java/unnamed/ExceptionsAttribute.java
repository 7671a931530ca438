package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class corresponds to an "Exceptions" attribute in the
 * <code>attributes</code> table of a <code>method_info</code> structure.
**/

public final class ExceptionsAttribute extends PrefixedRecord {
  private int count3;
  private int[] exceptionIndices;

  ExceptionsAttribute(DataInputStream data, int nameIndex) throws IOException {
    super(data, nameIndex);
    count3 = data.readUnsignedShort();
    exceptionIndices = new int[count3];
    for (int i = 0; i < count3; i++) {
      exceptionIndices[i] = data.readUnsignedShort();
    }
  }

  public final void write(DataOutputStream data) throws IOException {
    super.write(data);
    data.writeShort(count3);
    for (int i = 0; i < count3; i++) {
      data.writeShort(exceptionIndices[i]);
    }
  }

}
