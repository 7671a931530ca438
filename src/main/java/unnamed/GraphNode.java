package unnamed;

import java.io.PrintStream;

interface GraphNode
{
    /**
     * Increase the depth by one
     */
    void increment();

    /**
     * Decrease the depth by one
     */
    void decrement();

    /**
     * Retrieve my depth in the graph
     */
    int getDepth();

    /**
     * Retrieve how many successors this node has
     */
    int getChildCount();

    /**
     * Retrieve an indexed child
     *
     * @param index  which child (0-origin)
     * @return the next node in the flow graph
     */
    int getChild(int index);

    /**
     * Replace the indexed child
     *
     * @param index  which child (0-origin)
     * @param newPos  the new next node in the flow graph
     */
    void setChild(int index, int newPos);

    /**
     * Retrieve the type of this node's source-code remnant, if any.
     */
    int getOrder();

    int getEnd();

    /**
     * Retrieve the length of this node
     */
    int getLength();

    /**
     * Remember the method context
     *
     * @param info    what's known at the beginning of the method
     */
    void setContext(ClassDecompiler2 pool, MethodContext info);

    /**
     * Retrieve the number of slots popped off the stack
     *
     * @return the number of elements to consume
     */
    int getPopCount();

    /**
     * Retrieve the number of slots pushed onto the stack
     *
     * @return the number of elements to push
     */
    int getPushCount();

    /**
     * Apply this node's stack transition to something deposited on the stack
     *
     * @param prevStack   the original stack
     * @return the new stack
     */
    Stack apply(Stack prevStack);

    /**
     * Prepare with the stack and code context
     *
     * @param stk   the types on the stack after evaluation
     */
    void prepare(Stack stk, CodeContext info);

    /**
     * Finish decompilation
     */
    void finish();

  /**
    * Accept a debugging information
    *
    * @param scope  the scope of local variables visible from this point
    */
    void accept(Scope scope);

    /**
     * Pretty-print a structure
     *
     * @param out    where to put it
     * @param depth  what indentation level to use
     */
    void dumpBlock(PrintStream out, int depth, boolean suppress);
}
