/*
 * A member reference whose descriptor comes from its name-and-type entry.
 */
package unnamed;

import java.io.IOException;

final class MemberRefConstant extends IndexedConstant {
  MemberRefConstant(ByteReader reader, ClassDecompiler2 pool) throws IOException {
    super(reader, pool);
  }

  final String getDescriptor() {
    return pool.constantPool[nameAndTypeIndex].getDescriptor();
  }
}
