/*
 * Holds one exception table row: four unsigned 16-bit values, read in the order start, end,
 * handler and catch type.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ExceptionTableEntry2 {

  public int startPc;

  public int endPc;

  public int handlerPc;

  public int catchType;

  ExceptionTableEntry2(DataInputStream din) throws IOException {
    startPc = din.readUnsignedShort();
    endPc = din.readUnsignedShort();
    handlerPc = din.readUnsignedShort();
    catchType = din.readUnsignedShort();
  }
}
