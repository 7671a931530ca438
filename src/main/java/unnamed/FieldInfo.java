/*
 * Parses one field entry: access flags, pool references for name and descriptor, then its
 * attributes, keeping only a ConstantValue reference.
 */
package unnamed;

import java.io.IOException;

final class FieldInfo
{
    ClassDecompiler2 owner;
    AccessFlags access;
    Declaration name;
    Expression initializer;
    Declaration descriptor;
    Declaration constantValue;

    FieldInfo(ByteReader in, ClassDecompiler2 owner) throws IOException
    {
        this.owner = owner;
        this.access = new AccessFlags(in);
        this.name = owner.readPoolRef(in);
        this.descriptor = owner.readPoolRef(in);
        int attrCount = in.readUShort();
        for (int i = 0; i < attrCount; i++)
        {
            // Each attribute begins with a pool-referenced name and a 4-byte length; unknown
            // attributes are skipped by that length so reading stays aligned.
            String attrName = owner.readPoolRef(in).toString();
            int attrLen = in.readInt();
            if (attrName.equals("ConstantValue"))
                this.constantValue = owner.readPoolRef(in);
            else
            {
                Logger.log("Ignoring field attribute " + attrName);
                in.skip(attrLen);
            }
        }
    }
}
