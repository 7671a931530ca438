/*
 * Text entry read as an unsigned 16-bit count followed by that many readChar calls, then returned
 * unchanged by toString.
 */
package unnamed;

import java.io.IOException;

final class Utf16Constant extends Declaration {

  private String value;

  Utf16Constant(ByteReader reader) throws IOException {
    int len;
    char chars[] = new char[len = reader.readUShort()];

    for (int i = 0; i < len; i++) {
      chars[i] = reader.readChar();
    }
    value = new String(chars);
  }

  public final String toString() {
    return value;
  }
}
