package unnamed;

import java.io.IOException;

final class Utf8Constant extends Declaration {

  private String value;

  Utf8Constant(ByteReader reader) throws IOException {
    int len;
    byte bytes[] = new byte[len = reader.readUShort()];
    reader.readFully(bytes);
    value = new String(bytes);
  }

  public final String toString() {
    return value;
  }
}
