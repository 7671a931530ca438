package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class corresponds to an "Signature" attribute in the
 * <code>attributes</code> table of a <code>field_info</code> or
 * <code>method_info</code> structure, or the
 * <code>ClassFile.attributes</code> table. The signature is a
 * <code>CONSTANT_Utf8_info</code> reference.
**/

public final class SignatureAttribute extends PrefixedRecord {
  private int signatureIndex;

  SignatureAttribute(DataInputStream data, int nameIndex) throws IOException {
    super(data, nameIndex);
    signatureIndex = data.readUnsignedShort();
  }

  public final void write(DataOutputStream data) throws IOException {
    super.write(data);
    data.writeShort(signatureIndex);
  }

}
