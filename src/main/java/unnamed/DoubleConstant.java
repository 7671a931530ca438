package unnamed;

import java.io.IOException;

final class DoubleConstant extends Declaration {

  private double value;

  DoubleConstant(ByteReader reader) throws IOException {
    value = reader.readDouble();
  }

  final int getDepth() {
    return 2;
  }

  final String getDescriptor() {
    return "D";
  }

  public final String toString() {
    return String.valueOf(value);
  }
}
