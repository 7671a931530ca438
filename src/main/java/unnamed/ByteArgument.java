package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ByteArgument extends ByteEmittable {

  ByteArgument(int value) {
    this.size = value;
  }

  final void write(DataOutputStream data) throws IOException {
    data.writeByte(size);
  }
}
