package unnamed;

import java.io.PrintStream;

/**
 * Builds the source form of an array allocation from a pool class reference, a primitive type
 * name, or a full array descriptor with a dimension count.
 */
final class FieldRef extends Operation
{
    /**
     * The constant pool index of the element class
     */
    private int poolIndex;

    /**
     * The type to be constructed
     */
    private String typeName;

    /**
     * How many dimensions the new array has
     */
    private int dimensions;

    /**
     * Is the type name already an array descriptor?
     */
    private boolean resolved;

    /**
     * The constant pool reference
     */
    private ClassDecompiler2 constantPool;

    
    /**
     * The pool names the element type, so apply adds one more "[" to it.
     */
    FieldRef(int position, int opcode, int index)
    {
        super(position, 3);
        poolIndex = index;
        dimensions = 1;
        resolved = false;
    }

    /**
     * The type name is given directly, and dimensions stays 1.
     */
    FieldRef(int position, int opcode, String typeName)
    {
        super(position, 2);
        this.typeName = typeName;
        dimensions = 1;
        resolved = true;
    }

    /**
     * The pool name is already the complete array descriptor, and "dimensions" of its sizes come
     * from the stack.
     */
    FieldRef(int position, int opcode, int index, int dimensions)
    {
        super(position, 4);
        poolIndex = index;
        this.dimensions = dimensions;
        resolved = true;
    }

    
    public final void setContext(ClassDecompiler2 pool, MethodContext info)
    {
        constantPool = pool;
    }
    
    /**
     * One size is popped for each given dimension.
     */
    public final int getPopCount()
    {
        return dimensions;
    }
    
    public final int getPushCount()
    {
        return 1;
    }

    public final Stack apply(Stack in)
    {
        // Get the type referenced in the constant pool
        if (typeName == null)
        {
            typeName = constantPool.constantPool[poolIndex].getName().toString();
            if (! resolved)
            {
                // An incomplete array type like [[Ljava/utl/Date;
                if (typeName.startsWith("["))
                {
                    typeName = "[" + typeName;
                }
                else
                {
                    // Wrap the class name as an array element type
                    typeName = "[L" + typeName + ";";
                }
                resolved = true;
            }
        }

        // Count the array element on the reference
        int elements = 0;
        String type = typeName;
        // elements is the full array depth. For example, "[[[I" gives 3 and leaves "I".
        while (type.charAt(0) == '[')
        {
            elements++;
            type = type.substring(1);
        }

        // See if it's an object or primitive type
        if (type.startsWith("L"))
        {
            // It's an object type
            type = constantPool.simplifyName(type.substring(1, type.length() - 1));
        }
        else
        {
            // It's a primitive type
            if (type.equals("B"))
                type = "byte";
            else if (type.equals("C"))
                type = "char";
            else if (type.equals("D"))
                type = "double";
            else if (type.equals("F"))
                type = "float";
            else if (type.equals("I"))
                type = "int";
            else if (type.equals("J"))
                type = "long";
            else if (type.equals("S"))
                type = "short";
            else if (type.equals("Z"))
                type = "boolean";
        }
        type = "new " + type;

        // Add the specified dimensions
        String part = type;
        // Items are read from index dimensions - 1 down to 0, so the highest index gives the first
        // bracket. For "[[[I" with 2 dimensions, this gives "new int[x][y][]".
        for (int i = dimensions; i > 0; i--)
        {
            part = part + "[" + in.getItem(i - 1) + "]";
        }
        // Add the brackets with no value for the remaining dimensions
        for (int i = dimensions; i < elements; i++)
        {
            part = part + "[]";
        }

        // Push the result
        return in.skip(dimensions).push(
            new Literal(typeName, part));
    }

    /**
     * Print the array allocation.
     *
     * @param out  where to print
     */
    final void print(PrintStream out)
    {
        out.print("new ");
        // Before apply has run, typeName may still be unset, so the raw pool entry is printed.
        if (typeName == null)
        {
            out.print(constantPool.constantPool[poolIndex]);
        }
        else
            out.print(typeName);
        for (int i = 0; i < dimensions; i++)
        {
            out.print("[]");
        }
        out.println();
    }
}
