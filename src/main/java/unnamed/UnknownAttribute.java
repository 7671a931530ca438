/*
 * An attribute that keeps no fields of its own beyond what the superclass constructor reads.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class UnknownAttribute extends PrefixedRecord {

  UnknownAttribute(DataInputStream data, int nameIndex) throws IOException {
    super(data, nameIndex);
  }

}
