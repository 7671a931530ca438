package unnamed;

/**
 * Represents a reference to a local variable or argument.
 */
final class LocalVariableRef extends Expr
{
    // Arguments to constructor.
    private MethodContext context;
    int index;
    private int order;

    /**
     * Constructor used to read from a local variable onto the stack
     */
    LocalVariableRef(MethodContext context, int index, int order)
    {
        super("?", 100);
        this.context = context;
        this.index = index;
        this.order = order;
        super.signature = context.getLocal(index, order).descriptor;
    }

    /**
     * Java code version
     *
     * @return a String
     */
    public final String toString()
    {
        return context.getLocal(index, order).toString();
    }

    /**
     * The type as known now: without debug info, a variable's type is
     * settled only after the rules ran
     */
    final String getSignature()
    {
        String type = context.getLocal(index, order).descriptor;
        if (kind != null && !Declarator.sameKind(type, kind))
            return kind;
        return type;
    }

    /**
     * The kind of value the load instruction gives ("I", "J", "F", "D" or
     * "A"), if it is one
     */
    String kind;
}
