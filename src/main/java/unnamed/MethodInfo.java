/*
 * Reads a method_info structure from a stream: three two-byte fields, then a counted list of
 * attributes. Each attribute is parsed by Attribute.readAttribute with the constant pool passed
 * through, in stream order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Corresponds to a <code>method_info</code> structure.
**/

public final class MethodInfo {
  public int accessFlags;
  public int nameIndex;
  public int descriptorIndex;
  public int attributeCount;
  public Attribute[] attributes;

  public MethodInfo(DataInputStream data, SizedEmittable[] constantPool) throws IOException {
    accessFlags = data.readUnsignedShort();
    nameIndex = data.readUnsignedShort();
    descriptorIndex = data.readUnsignedShort();
    attributeCount = data.readUnsignedShort();
    attributes = new Attribute[attributeCount];
    for (int i = 0; i < attributeCount; i++) {
      attributes[i] = Attribute.readAttribute(data, constantPool);
    }
  }

}
