/*
 * Name-and-type entry that keeps two pool indexes and resolves each one to text through the shared
 * constantPool array only when it is asked for.
 */
package unnamed;

import java.io.IOException;

final class NameAndTypeConstant extends Declaration {

  private ClassDecompiler2 pool;

  private int nameIndex;

  private int descriptorIndex;

  NameAndTypeConstant(ByteReader reader, ClassDecompiler2 pool) throws IOException {
    this.pool = pool;
    nameIndex = reader.readUShort();
    descriptorIndex = reader.readUShort();
    // The descriptor index is tagged "T" in classRefTypes as soon as this entry is read.
    pool.classRefTypes.put(new Integer(descriptorIndex), "T");
  }

  final String getName() {
    return pool.constantPool[nameIndex].toString();
  }

  final String getDescriptor() {
    return pool.constantPool[descriptorIndex].toString();
  }
}
