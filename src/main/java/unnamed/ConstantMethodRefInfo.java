package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This class represents a constant pool object with tag byte
 * <code>CONSTANT_METHODREF_INFO</code>.
**/

public class ConstantMethodRefInfo extends ConstantRefInfo {

  /**
   * Tag 10 is CONSTANT_Methodref. Since equality compares tags, this never equals a ref entry with
   * another tag.
   */
  ConstantMethodRefInfo(DataInputStream data) throws IOException {
    super(data);
  }

  public int tag() {
    return 10;
  }

  public String toString() {
    return "MethodRef_Info: class=" + classIndex() + ", nameAndType=" + nameAndTypeIndex();
  }

}
