package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ExceptionTableEntry {
  private int startPc;
  private int endPc;
  private int handlerPc;
  private int catchType;

  ExceptionTableEntry(DataInputStream data) throws IOException {
    startPc = data.readUnsignedShort();
    endPc = data.readUnsignedShort();
    handlerPc = data.readUnsignedShort();
    catchType = data.readUnsignedShort();
  }

  final void write(DataOutputStream data) throws IOException {
    data.writeShort(startPc);
    data.writeShort(endPc);
    data.writeShort(handlerPc);
    data.writeShort(catchType);
  }

}
