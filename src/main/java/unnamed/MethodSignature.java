package unnamed;

/**
 * A method header in source form: return type, name and the
 * declarations of the arguments, such as "int read(byte[] ab, int i)".
 */
final class MethodSignature
{
    /**
     * The method name
     */
    private String name;

    /**
     * The method descriptor
     */
    private String descriptor;

    /**
     * The class the method belongs to
     */
    private ClassDecompiler2 pool;

    /**
     * What's known about the arguments
     */
    private MethodContext info;

    MethodSignature(Declaration name, Declaration descriptor,
        ClassDecompiler2 pool, MethodContext info)
    {
        this.name = name.toString();
        this.descriptor = descriptor.toString();
        this.pool = pool;
        this.info = info;
    }

    public String toString()
    {
        // A static initializer is just a block; its flags say "static"
        if (name.equals("<clinit>"))
            return (info.firstSlot == 0) ? "" : "static";

        StringBuffer result = new StringBuffer();
        int close = descriptor.lastIndexOf(')');
        if (name.equals("<init>"))
        {
            // Constructors are named after the class and return nothing
            String cn = pool.thisClass.toString();
            result.append(cn.substring(cn.lastIndexOf('.') + 1));
        }
        else
        {
            result.append(Declarator.typeName(descriptor.substring(close + 1),
                pool));
            result.append(' ');
            result.append(name);
        }

        result.append('(');
        int index = 0;
        for (int j = 1; j < close; j++)
        {
            // Find the end of this argument's descriptor
            int k = j;
            while (descriptor.charAt(k) == '[')
                k++;
            if (descriptor.charAt(k) == 'L')
                k = descriptor.indexOf(';', k);

            if (index > 0)
                result.append(", ");
            LocalVar arg = info.getArgument(index);
            Declarator decl = arg.toDeclaration();
            if (decl == null)
            {
                // No type known for the variable: use the descriptor's
                decl = new Declarator(arg.toString(),
                    descriptor.substring(j, k + 1), pool);
            }
            result.append(decl);

            index++;
            j = k;
        }
        result.append(')');
        return result.toString();
    }
}
