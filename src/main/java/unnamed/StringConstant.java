/*
 * String entry that renders the pool value it points to as a quoted Java literal, escaping each
 * character in turn.
 */
package unnamed;

import java.io.IOException;

final class StringConstant extends Declaration {
  private ClassDecompiler2 pool;

  private int index;

  StringConstant(ByteReader reader, ClassDecompiler2 pool) throws IOException {
    this.pool = pool;
    index = reader.readUShort();
  }

  final String getDescriptor() {
    return "Ljava/lang/String;";
  }

  public final String toString() {
    StringBuffer sbuf = new StringBuffer();

    sbuf.append('\"');
    // String.valueOf turns a null pool slot into the text null, not an exception.
    String value = String.valueOf(pool.constantPool[index]);
    try {
      for (int i = 0; i < value.length(); i++) {
        appendEscaped(sbuf, value.charAt(i));
      }
    } catch (Exception exc) {
    }
    sbuf.append('\"');

    return sbuf.toString();
  }

  // Writes one character as it must appear inside a Java string literal
  private static void appendEscaped(StringBuffer sbuf, char c) {
    switch (c) {
    case '\b':
      sbuf.append("\\b");
      break;
    case '\t':
      sbuf.append("\\t");
      break;
    case '\n':
      sbuf.append("\\n");
      break;
    case '\f':
      sbuf.append("\\f");
      break;
    case '\r':
      sbuf.append("\\r");
      break;
    case '\"':
      sbuf.append("\\\"");
      break;
    case '\\':
      sbuf.append("\\\\");
      break;
    default:
      if (c > 127) {
        // as an escape, so that the source is plain ASCII
        String num = Integer.toString(c, 16);
        while (num.length() < 4) {
          num = "0" + num;
        }
        sbuf.append("\\u" + num);
        // This break leaves the switch so that the octal branch below is not reached.
        break;
      }
      // Control characters and DEL become three-digit octal escapes, for example char 1 as \001
      // and 127 as \177.
      if (c < 32 || c == 127) {
        String num = Integer.toString(c, 8);
        while (num.length() < 3) {
          num = "0" + num;
        }
        sbuf.append("\\" + num);
      } else {
        // Printable ASCII is copied unchanged.
        sbuf.append(c);
      }
      break;
    }
  }

}
