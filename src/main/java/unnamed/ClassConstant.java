/*
 * Represents a class-reference constant: reads a two-byte pool index, records it in the owner's
 * classRefTypes map, and resolves its name through the owner's constantPool array when asked.
 */
package unnamed;

import java.io.IOException;

final class ClassConstant extends Declaration
{
	private ClassDecompiler2 owner;
	private int index;

	ClassConstant(ByteReader in, ClassDecompiler2 pool)
		throws IOException
	{
		this.owner = pool;
		this.index = in.readUShort();
		pool.classRefTypes.put(new Integer(this.index), "C");
	}

	final Declaration getParent()
	{
		return this.owner.constantPool[this.index];
	}

	final String getName()
	{
		return this.owner.simplifyName(getParent().toString());
	}

	public final String toString()
	{
		return getName();
	}
}
