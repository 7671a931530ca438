package unnamed;

/**
 * A node with two successors, the following node and a target,
 * that also carries a name string.
 */
abstract class NamedSlot extends Jump
{
    /**
     * The method context for the containing method
     */
    protected MethodContext context;

    /**
     * The name carried by this node
     */
    protected String name;

    /**
     * Create a named slot
     *
     * @param position  where the instruction is in the code
     * @param size    passed on to the superclass
     * @param name    the Name to print
     * @param offset  passed on to the superclass
     */
    NamedSlot(int position, int size, String name, int offset)
    {
        // offset is passed on to Jump, which keeps the second successor in target.
        super(position, size, offset);
        this.name = name;
    }

    /**
     * Remember the method context
     *
     * @param pool    the constant pool
     * @param info    what's known at the beginning of the method
     */
    public final void setContext(ClassDecompiler2 pool, MethodContext info)
    {
        // The pool is ignored. Only the method context is kept.
        context = info;
    }

    /**
     * How many successors this node has
     *
     * @return 2
     */
    public final int getChildCount()
    {
        return 2;
    }

    /**
     * Retrieve a successor
     *
     * @param order   0 for the following node, otherwise the target
     * @return the successor position
     */
    public final int getChild(int order)
    {
        // Successor 0 is the next node, handled by the superclass. Any other order means the
        // target, so get and set must agree on this numbering.
        if (order == 0)
        {
            return super.getChild(order);
        }
        return target;
    }

    /**
     * Replace a successor
     *
     * @param order   0 for the following node, otherwise the target
     * @param value   the value to set
     */
    public final void setChild(int order, int value)
    {
        if (order == 0)
        {
            super.setChild(order, value);
        }
        else
        {
            target = value;
        }
    }

    /**
     * Retrieve the name
     */
    final String getName()
    {
        return name;
    }
}
