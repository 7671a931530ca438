package unnamed;

import java.io.IOException;

final class PrimitiveConstant extends Declaration {

  private int value;

  private String descriptor;

  PrimitiveConstant(ByteReader reader) throws IOException {
    value = reader.readInt();
    descriptor = "I";
  }

  final String getDescriptor() {
    return descriptor;
  }

  final void setDescriptor(String descriptor) {
    this.descriptor = descriptor;
  }

  public final String toString() {

    if (descriptor.equals("Z")) {
      if (value != 0) {
        return "true";
      } else {
        return "false";
      }
    } else if (descriptor.equals("C")) {
      StringBuffer sbuf = new StringBuffer();

      sbuf.append('\'');
      switch (value) {
      case 0:
        sbuf.append("\\0");
        break;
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
      case '\\':
        sbuf.append("\\\\");
        break;
      case '\'':
        sbuf.append("\\\'");
        break;
      default:
        // Remaining control values become three-digit octal escapes: 1 gives '\001'.
        if (value < 32) {
          String num = Integer.toString(value, 8);

          while (num.length() < 3) {
            num = "0" + num;
          }
          sbuf.append("\\" + num);
        } else if (value < 127) {
          sbuf.append((char) value);
        } else {
          String num = Integer.toString(value, 16);
          while (num.length() < 4) {
            num = "0" + num;
          }
          sbuf.append("\\u" + num);
        }
        break;
      }
      sbuf.append('\'');

      return sbuf.toString();
    } else {
      return String.valueOf(value);
    }
  }
}
