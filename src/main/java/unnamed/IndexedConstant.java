/*
 * Base for constant-pool entries made of two indexes, read in order: a reference index, then a
 * name-and-type index. Both are resolved lazily against pool.constantPool.
 */
package unnamed;

import java.io.IOException;

abstract class IndexedConstant extends Declaration {

  ClassDecompiler2 pool;

  private int refIndex;

  int nameAndTypeIndex;

  IndexedConstant(ByteReader reader, ClassDecompiler2 pool) throws IOException {
    this.pool = pool;
    refIndex = reader.readUShort();
    nameAndTypeIndex = reader.readUShort();
  }

  final Declaration getParent() {
    return pool.constantPool[refIndex];
  }

  final String getName() {
    return pool.constantPool[nameAndTypeIndex].getName();
  }

  public String toString() {
    return getName();
  }
}
