/*
 * Describes one local-variable slot (index, name, descriptor and pc range) with helpers for slot
 * width, declarations and entry matching.
 */
package unnamed;

final class LocalVar
{
    int index;
    Object name;
    String descriptor;
    private int startPc;
    private int endPc;
    private ClassDecompiler2 owner;

    LocalVar(int index, Object name, String descriptor, int startPc, int endPc, ClassDecompiler2 owner)
    {
        this.index = index;
        this.name = name;
        this.descriptor = descriptor;
        this.startPc = startPc;
        this.endPc = endPc;
        this.owner = owner;
    }

    LocalVar(int index, Object name, String descriptor, ClassDecompiler2 owner)
    {
        // With no range given, the variable is live from pc 0 to Integer.MAX_VALUE.
        this(index, name, descriptor, 0, Integer.MAX_VALUE, owner);
    }

    final int slotSize()
    {
        // D and J take two slots; every other descriptor takes one.
        if (this.descriptor.equals("D") || this.descriptor.equals("J"))
            return 2;
        return 1;
    }

    public final String toString()
    {
        return this.name.toString();
    }

    final Declarator toDeclaration()
    {
        // A descriptor starting with < yields no declaration, so callers get null.
        if (this.descriptor.startsWith("<"))
            return null;
        return new Declarator(this.name.toString(), this.descriptor, this.owner);
    }
	
	static String indent(int indentLevel)
	{
		StringBuffer s = new StringBuffer(indentLevel * 4);
		for (int i = 0; i < indentLevel; i++)
			s.append("    ");
		return s.toString();
	}

    /**
     * Do two entries of the table stand for the same variable?
     */
    static boolean same(LocalVar a, LocalVar b)
    {
        // Identical references, including two nulls, match; otherwise both must be non-null with
        // equal name text and descriptor, and pcs are ignored.
        return a == b || a != null && b != null
            && a.name.toString().equals(b.name.toString())
            && a.descriptor.equals(b.descriptor);
    }

    final boolean covers(int pc)
    {
        // Tests only the upper bound; isStartedAt tests the lower one.
        return pc <= endPc;
    }

    final boolean isStartedAt(int pc)
    {
        return startPc <= pc;
    }
}
