/*
 * A tagged entry: a type value kept in frameType and one element value, written back in the order
 * they were read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TaggedIndexEntry extends ByteEmittable {

  private ElementValue[] indexRefs;

  TaggedIndexEntry(DataInputStream inStr, int type) throws IOException {
    frameType = type;
    indexRefs = new ElementValue[1];
    indexRefs[0] = ElementValue.read(inStr);
  }

  final void write(DataOutputStream outStr) throws IOException {
    // writeByte keeps only the low 8 bits of frameType.
    outStr.writeByte(frameType);
    indexRefs[0].write(outStr);
  }
}
