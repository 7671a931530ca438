package unnamed;

import java.io.PrintStream;

/**
 * Base class for nodes of the flow graph built from a method.
 */
abstract class Node implements GraphNode
{
    /**
     * How deep this element
     */
    protected int depth = 0;

    /**
     * Where this node lives in the stream
     */
    protected int endPos = -1;

    /**
     * Next node in the flow graph
     */
    private int nextPos = -1;

    Node()
    {
    }

    /**
     * Copy the depth and end position of another node
     *
     * @param other  the node to copy from
     * @return the node, for call chaining
     */
    final Node copyRange(GraphNode other)
    {
        depth = other.getDepth();
        endPos = other.getEnd();
        return this;
    }
    
    /**
     * Retrieve the end position of this node
     */
    public int getEndPos()
    {
        return endPos;
    }

    /**
     * Retrieve the length; defaults to the end position
     */
    public int getLength()
    {
        return getEndPos();
    }
    
    /**
     * Take over the successor of another node
     *
     * @param next  the node whose successor to use
     */
    Node linkTo(GraphNode next)
    {
        switch (next.getChildCount())
        {
            case 0 :
                nextPos = -1;
                break;
            case 1 :
                nextPos = next.getChild(0);
                break;
            default :
                throw new IllegalArgumentException(
                    "StructuredFragment has split tail");
        }
        return this;
    }

    /**
     * How many successors this node has
     */
    public int getChildCount()
    {
        return (nextPos < 0 ? 0 : 1);
    }

    /**
     * Retrieve an indexed child
     *
     * @param index  which child (0-origin)
     * @return the next node in the flow graph
     */
    public int getChild(int index)
    {
        return nextPos;
    }

    /**
     * Replace the indexed child
     *
     * @param index  which child (0-origin)
     * @param newPos  the new next node in the flow graph
     */
    public void setChild(int index, int newPos)
    {
        nextPos = newPos;
    }

    /**
     * Increase my depth by one
     */
    public void increment()
    {
        depth++;
    }

    /**
     * Decrease my depth by one
     */
    public void decrement()
    {
        depth--;
    }

    
    /**
     * Retrieve my depth in the graph
     */
    public final int getDepth()
    {
        return depth;
    }
    
    /**
     * Retrieve my position in the stream as an integer
     */
    public final int getEnd()
    {
        return endPos;
    }

    /**
     * Accept a debugging information
     *
     * @param scope  the scope of local variables visible from this point
     */
    public void accept(Scope scope)
    {
    }

    /**
     * Remember the method context
     *
     * @param info    what's known at the beginning of the method
     */
    public final void setContext(ClassDecompiler2 pool, MethodContext info)
    {
        // Do nothing
    }

    /**
     * Prepare with the stack and code context
     *
     * @param stack   the types on the stack after evaluation
     * @param info    the Java method context for local vars
     */
    public final void prepare(Stack stack, CodeContext info)
    {
        // Do nothing
    }

    /**
     * Finish decompilation
     */
    public void finish()
    {
        // Do nothing
    }

    /**
     * Retrieve my statement type; the default is 0
     */
    public final int getOrder()
    {
        return 0;
    }

    /**
     * Set where this node ends
     *
     * @param endPos  where this node ends, 0-origin in the code array
     * @return the node, for call chaining
     */
    final Node setEnd(int endPos)
    {
        this.endPos = endPos;
        return this;
    }

    /**
     * Callee side of Statement.refersTo
     *
     * @param target  target statement to look for
     * @return true if, starting from this node, the target statement is
     *         reached
     */
    boolean refersTo(ConstantInfo target, int depth)
    {
        return false;
    }

    /**
     * Indent a certain number of levels
     *
     * @param depth  how many times to indent
     * @return a String consisting of 4 times depth spaces
     */
    static String indent(int depth)
    {
        StringBuffer indentBuf = new StringBuffer(depth * 4);
        for (int i = 0; i < depth; i++)
        {
            indentBuf.append("    ");
        }
        return indentBuf.toString();
    }

    /**
     * Pretty-print a structure
     *
     * @param out    where to put it
     * @param depth  what indentation level to use
     */
    public void dump(PrintStream out, int depth)
    {
        out.println(indent(depth) + getClass().getName());
    }

    /**
     * How many statements in this block
     */
    public int getStatementCount()
    {
        return 1;
    }
    
    /**
     * Dump with surrounding braces, unless suppressed or there is
     * at most one statement.
     */
    public final void dumpBlock(PrintStream out, int depth, boolean suppress)
    {
        if (!suppress && getStatementCount() <= 1)
        {
            suppress = true;
        }
        if (! suppress)
        {
            out.println(indent(depth - 1) + "{");
        }
        dump(out, depth);
        if (! suppress)
        {
            out.println(indent(depth - 1) + "}");
        }
    }

    /**
     * Extract one parameter of a Java method type signature
     *
     * @param signature  the Java signature
     * @param toSkip   how many parameters to skip
     * @return the descriptor of the parameter after the skipped ones
     */
    protected static String getParamDescriptor(String signature, int toSkip)
    {
        // Skip the specified number of arguments
        StringBuffer result = new StringBuffer();
        if (signature.charAt(0) == '(')
        {
            int i = 1;
            while (toSkip >= 0)
            {
                char ch = signature.charAt(i++);
                if (toSkip == 0)
                    result.append(ch);
                switch (ch)
                {
                    case ')' :
                        toSkip = -1;
                        break;
                    case '[' :
                        continue;
                    case 'L' :
                        char ch2;
                        do
                        {
                            ch2 = signature.charAt(i++);
                            if (toSkip == 0)
                                result.append(ch2);
                        } while (ch2 != ';');
                    default :
                        toSkip--;
                }
            }
        }
        return result.toString();
    }
}
