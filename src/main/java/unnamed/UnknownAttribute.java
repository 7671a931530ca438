package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class UnknownAttribute extends AttributeRecord {

  UnknownAttribute(DataInputStream data, int nameIndex) throws IOException {
    super(data, nameIndex);
  }

}
