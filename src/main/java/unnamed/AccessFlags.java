/*
 * Holds the 16-bit modifier word read from the stream and answers bit tests on it, and toString
 * turns the set bits into source-style keywords.
 */
package unnamed;

import java.io.IOException;

final class AccessFlags
{
    /**
     * Raw unsigned flag word; each constant below is one bit of it.
     */
    int flags;
    static final int PUBLIC = 0x0001;
    static final int PRIVATE = 0x0002;
    static final int PROTECTED = 0x0004;
    static final int STATIC = 0x0008;
    static final int FINAL = 0x0010;
    static final int SYNCHRONIZED = 0x0020;
    static final int VOLATILE = 0x0040;
    static final int TRANSIENT = 0x0080;
    static final int NATIVE = 0x0100;
    static final int INTERFACE = 0x0200;
    static final int ABSTRACT = 0x0400;

    AccessFlags(ByteReader in) throws IOException
    {
		this.flags = in.readUShort();
    }

    final boolean isStatic()
    {
        return (this.flags & STATIC) != 0;
    }

    final boolean isFinal()
    {
        return (this.flags & FINAL) != 0;
    }

    public final String toString()
    {
        // Each set bit appends its keyword plus a space, in the fixed order below, so the result
        // is either empty or ends in a space; 0x0019 gives "public static final ". The INTERFACE
        // bit adds no text.
        String res = "";
        if ((this.flags & PUBLIC) != 0)
            res = res + "public ";
        if ((this.flags & PRIVATE) != 0)
            res = res + "private ";
        if ((this.flags & PROTECTED) != 0)
            res = res + "protected ";
        if (isStatic())
            res = res + "static ";
        if (isFinal())
            res = res + "final ";
        if ((this.flags & SYNCHRONIZED) != 0)
            res = res + "synchronized ";
        if ((this.flags & VOLATILE) != 0)
            res = res + "volatile ";
        if ((this.flags & TRANSIENT) != 0)
            res = res + "transient ";
        if ((this.flags & NATIVE) != 0)
            res = res + "native ";
        if ((this.flags & ABSTRACT) != 0)
            res = res + "abstract ";
        return res;
    }
}
