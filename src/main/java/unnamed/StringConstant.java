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
    String value = String.valueOf(pool.constantPool[index]);
    try {
      sbuf.append(value);
    } catch (Exception exc) {
    }
    sbuf.append('\"');

    return sbuf.toString();
  }

}
