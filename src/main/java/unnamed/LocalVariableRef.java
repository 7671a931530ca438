package unnamed;

/**
 * Represents a reference to a local variable or argument.
 */
final class LocalVariableRef extends Expr
{
    // Arguments to constructor.
    private MethodContext context;
    int slot;
    private int pc;

    /**
     * Constructor used to read from a local variable onto the stack
     */
    LocalVariableRef(MethodContext context, int slot, int pc)
    {
        // The signature is set below from the slot's variable. getLocal creates a placeholder
        // "localN" variable if the slot has none at pc.
        super("?", 100);
        this.context = context;
        this.slot = slot;
        this.pc = pc;
        super.signature = context.getLocal(slot, pc).descriptor;
    }

    /**
     * Java code version
     *
     * @return a String
     */
    public final String toString()
    {
        // The name is looked up on each call, so it follows any later renaming or typing of the
        // variable.
        return context.getLocal(slot, pc).toString();
    }

    /**
     * The type as known now: without debug info, a variable's type is
     * settled only after the rules ran
     */
    final String getSignature()
    {
        // If the load instruction's kind differs from the recorded descriptor's kind, the kind
        // wins. A recorded type of the same kind is kept.
        String type = context.getLocal(slot, pc).descriptor;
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
