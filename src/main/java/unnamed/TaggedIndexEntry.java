package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TaggedIndexEntry extends ByteEmittable {

  private TagRef[] indexRefs;

  TaggedIndexEntry(DataInputStream inStr, int type) throws IOException {
    size = type;
    indexRefs = new TagRef[1];
    indexRefs[0] = TagRef.read(inStr);
  }

  final void write(DataOutputStream outStr) throws IOException {
    outStr.writeByte(size);
    indexRefs[0].write(outStr);
  }
}
