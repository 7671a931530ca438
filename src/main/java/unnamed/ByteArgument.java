/*
 * Holds one value in the inherited frameType field and writes it out as a single byte, keeping
 * only its low eight bits.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ByteArgument extends ByteEmittable {

  ByteArgument(int frameType) {
    this.frameType = frameType;
  }

  final void write(DataOutputStream data) throws IOException {
    data.writeByte(frameType);
  }
}
