/*
 * An attribute of unknown kind that keeps only the prefix its superclass reads.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class UnknownAttribute2 extends PrefixedRecord {

  UnknownAttribute2(DataInputStream din, int nameIndex) throws IOException {
    super(din, nameIndex);
  }
}
