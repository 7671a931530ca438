/*
 * A field-reference constant whose two indices are read by the parent class; it reports tag 9 and
 * prints both.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class FieldRefInfo extends ConstantRefInfo
{
FieldRefInfo(DataInputStream dos) throws IOException	
	{
		super(dos);
	}

	public final int tag()
	{
		return 9;
	}

	public final String toString()
	{
		return "FieldRef_Info: class=" + classIndex() + ", nameAndType=" + nameAndTypeIndex();
	}
}
