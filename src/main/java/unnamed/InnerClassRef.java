package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class InnerClassRef {

  private int innerIndex;

  private int outerIndex;

  InnerClassRef(DataInputStream inStr) throws IOException {
    innerIndex = inStr.readUnsignedShort();
    outerIndex = inStr.readUnsignedShort();
  }

  public final void write(DataOutputStream outStr) throws IOException {
    outStr.writeShort(innerIndex);
    outStr.writeShort(outerIndex);
  }
}
