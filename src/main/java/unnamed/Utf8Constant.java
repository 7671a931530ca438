/*
 * A string constant-pool entry: an unsigned length, then that many bytes, decoded here rather than
 * through the platform's charset.
 */
package unnamed;

import java.io.IOException;

final class Utf8Constant extends Declaration {

  private String value;

  Utf8Constant(ByteReader reader) throws IOException {
    byte bytes[] = new byte[reader.readUShort()];
    reader.readFully(bytes);
    value = decode(bytes);
  }

  /**
   * Decode the class file's modified UTF-8 (the platform's default
   * encoding may be anything)
   */
  static String decode(byte[] bytes) {
    StringBuffer result = new StringBuffer(bytes.length);
    for (int i = 0; i < bytes.length; i++) {
      int c = bytes[i] & 0xff;
      // A lead byte of 0xE0 or above with two bytes after it makes a 16-bit char, and one of 0xC0
      // or above with one byte after it makes an 11-bit char. Example: C3 A9 gives (3 << 6) | 0x29
      // = 0xE9. A lead byte too near the end falls through and is appended as is.
      if (c >= 0xe0 && i + 2 < bytes.length) {
        c = (c & 0x0f) << 12 | (bytes[i + 1] & 0x3f) << 6 | bytes[i + 2] & 0x3f;
        i += 2;
      } else if (c >= 0xc0 && i + 1 < bytes.length) {
        c = (c & 0x1f) << 6 | bytes[i + 1] & 0x3f;
        i++;
      }
      result.append((char) c);
    }
    return result.toString();
  }

  public final String toString() {
    return value;
  }
}
