/*
 * A constant-pool entry for an interface method reference, read like other method references, with
 * tag 11 as the class file format defines.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class InterfaceMethodRefInfo extends ConstantMethodRefInfo {

InterfaceMethodRefInfo(DataInputStream ds) throws IOException {
        super(ds);
    }

public final int tag() { return 11; }

public final String toString() {
        return "InterfaceMethodRef_Info: class=" + classIndex() +
           ", nameandtype=" + nameAndTypeIndex();
    }
}
