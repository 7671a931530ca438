/*
 * A long constant-pool entry that spans two indexes and prints with an L suffix, so 5 gives "5L".
 */
package unnamed;

import java.io.IOException;

final class LongConstant extends Declaration {

  private long value;

  LongConstant(ByteReader reader) throws IOException {
    value = reader.readLong();
  }

  final int slotSize() {
    return 2;
  }

  final String getDescriptor() {
    return "J";
  }

  public final String toString() {
    return String.valueOf(value) + "L";
  }
}
