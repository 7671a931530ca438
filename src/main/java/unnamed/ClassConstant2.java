/*
 * Class constant entry whose reading is left wholly to the TypedRef constructor.
 */
package unnamed;

import java.io.IOException;

final class ClassConstant2 extends TypedRef {
  ClassConstant2(ByteReader reader, ClassDecompiler2 pool) throws IOException {
    super(reader, pool);
  }

}
