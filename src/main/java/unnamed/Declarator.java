package unnamed;

/**
 * A declaration in source form: a Java type followed by a name,
 * such as "int i" or "String[] astring".
 */
final class Declarator
{
    /**
     * The declared name
     */
    private String name;

    /**
     * The type descriptor
     */
    private String descriptor;

    /**
     * The class, used to shorten class names
     */
    private ClassDecompiler2 pool;

    Declarator(String name, String descriptor, ClassDecompiler2 pool)
    {
        this.name = name;
        this.descriptor = descriptor;
        this.pool = pool;
    }

    Declarator(Declaration name, Declaration descriptor, ClassDecompiler2 pool)
    {
        this(name.toString(), descriptor.toString(), pool);
    }

    /**
     * Convert a type descriptor into a Java type
     *
     * @param descriptor  the descriptor, e.g. "[Ljava/lang/String;"
     * @param pool  the class, used to shorten class names
     * @return the source form, e.g. "String[]"
     */
    static String typeName(String descriptor, ClassDecompiler2 pool)
    {
        int dims = 0;
        while (dims < descriptor.length() && descriptor.charAt(dims) == '[')
            dims++;
        String type = descriptor.substring(dims);

        if (type.startsWith("L") && type.endsWith(";"))
        {
            type = type.substring(1, type.length() - 1);
            type = (pool != null) ? pool.simplifyName(type)
                : type.replace('/', '.');
        }
        else if (type.equals("B"))
            type = "byte";
        else if (type.equals("C"))
            type = "char";
        else if (type.equals("D"))
            type = "double";
        else if (type.equals("F"))
            type = "float";
        else if (type.equals("J"))
            type = "long";
        else if (type.equals("S"))
            type = "short";
        else if (type.equals("Z"))
            type = "boolean";
        else if (type.equals("V"))
            type = "void";
        else if (type.equals("I") || type.equals("W") || type.equals("Y"))
            // "W" and "Y" are integers not known to be anything narrower
            type = "int";
        else if (type.equals("A"))
            // A reference of unknown class
            type = "Object";

        StringBuffer result = new StringBuffer(type);
        for (int i = 0; i < dims; i++)
            result.append("[]");
        return result.toString();
    }

    /**
     * Merge two type hints for one variable into a type that fits both.
     * "<...>" types are unknown and give way to any other type; "A" (a
     * reference of unknown class) gives way to a class or array type.
     * Among the integer types, "W" (a constant that may be a boolean)
     * gives way to any of them, "Y" (used as a number) and "Z" give
     * "I", and two different ones widen to "I".
     *
     * @param a  the type known so far, or null
     * @param b  the new type hint
     * @return the merged descriptor
     */
    static String mergeTypes(String a, String b)
    {
        if (a == null || a.equals(b) || a.startsWith("<"))
            return b;
        if (b == null || b.startsWith("<"))
            return a;

        if (isReference(a) && isReference(b))
        {
            if (a.equals("A"))
                return b;
            if (b.equals("A"))
                return a;
            // Without the class hierarchy, Object is the only safe choice
            return "Ljava/lang/Object;";
        }

        if (isInteger(a) && isInteger(b))
        {
            if (a.equals("W"))
                return b;
            if (b.equals("W"))
                return a;
            if (a.equals("Y"))
                return b.equals("Z") ? "I" : b;
            if (b.equals("Y"))
                return a.equals("Z") ? "I" : a;
            return "I";
        }

        // Hints of different kinds: keep what was known first
        return a;
    }

    /**
     * Can one variable hold values of both types? Only if both are
     * integers, both are references, or both the same other type.
     *
     * @param a  the type known so far, or null
     * @param b  the new type hint
     */
    static boolean sameKind(String a, String b)
    {
        if (a == null || b == null || a.startsWith("<") || b.startsWith("<"))
            return true;
        return a.equals(b) || isReference(a) && isReference(b)
            || isInteger(a) && isInteger(b);
    }

    /**
     * Are both types known classes, and different ones?
     */
    static boolean otherClass(String a, String b)
    {
        return a != null && b != null && !a.equals(b)
            && (a.startsWith("L") || a.startsWith("["))
            && (b.startsWith("L") || b.startsWith("["))
            && !a.equals("Ljava/lang/Object;") && !b.equals("Ljava/lang/Object;");
    }

    private static boolean isReference(String type)
    {
        return type.equals("A") || type.startsWith("L")
            || type.startsWith("[");
    }

    private static boolean isInteger(String type)
    {
        return type.length() == 1 && "ZBCSIWY".indexOf(type.charAt(0)) >= 0;
    }

    public String toString()
    {
        return typeName(descriptor, pool) + " " + name;
    }
}
