/*
 * Reads a member record from a stream and writes it back in the same layout. The record is access
 * flags, name index, descriptor index and an attribute count, followed by that many attributes,
 * which are parsed against the given constant pool.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MemberInfo {

  private int accessFlags;

  private int nameIndex;

  private int descriptorIndex;

  private int attributeCount;

  private Attribute[] attributes;

  public MemberInfo(DataInputStream inStr, SizedEmittable[] pool) throws IOException {
    accessFlags = inStr.readUnsignedShort();
    nameIndex = inStr.readUnsignedShort();
    descriptorIndex = inStr.readUnsignedShort();
    attributeCount = inStr.readUnsignedShort();
    // A count of zero gives an empty array, so write then emits only the four header shorts.
    attributes = new Attribute[attributeCount];

    for (int i = 0; i < attributeCount; i++) {
      attributes[i] = Attribute.readAttribute(inStr, pool);
    }
  }

  public final void write(DataOutputStream outStr) throws IOException {
    outStr.writeShort(accessFlags);
    outStr.writeShort(nameIndex);
    outStr.writeShort(descriptorIndex);
    // Each value came from readUnsignedShort, so it fits the 16 bits that writeShort emits.
    outStr.writeShort(attributeCount);

    for (int i = 0; i < attributeCount; i++) {
      attributes[i].write(outStr);
    }
  }
}
