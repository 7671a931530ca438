/*
 * One pair of unsigned shorts, read and written back in the same order as four bytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class InnerClassRef {

  private int startPc;

  private int lineNumber;

  InnerClassRef(DataInputStream inStr) throws IOException {
    startPc = inStr.readUnsignedShort();
    lineNumber = inStr.readUnsignedShort();
  }

  /**
   * writeShort keeps the low 16 bits, so values up to 65535 round-trip.
   */
  public final void write(DataOutputStream outStr) throws IOException {
    outStr.writeShort(startPc);
    outStr.writeShort(lineNumber);
  }
}
