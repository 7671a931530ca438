/*
 * A double entry of the constant pool, read from the reader and printed as Java source.
 */
package unnamed;

import java.io.IOException;

final class DoubleConstant extends Declaration {

  private double value;

  DoubleConstant(ByteReader reader) throws IOException {
    value = reader.readDouble();
  }

  /**
   * A double constant takes two constant-pool indexes in the class-file format.
   */
  final int slotSize() {
    return 2;
  }

  final String getDescriptor() {
    return "D";
  }

  /**
   * NaN is the only value that is not equal to itself.
   */
  public final String toString() {
    // no literal for these
    if (value != value) {
      return "Double.NaN";
    }
    if (value == Double.POSITIVE_INFINITY) {
      return "Double.POSITIVE_INFINITY";
    }
    if (value == Double.NEGATIVE_INFINITY) {
      return "Double.NEGATIVE_INFINITY";
    }
    return String.valueOf(value);
  }
}
