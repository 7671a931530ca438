/*
 * A node whose edges are positions held in an int array, copied from another node by linkTo. It
 * pops and pushes nothing and leaves the stack unchanged. linkTo must run before any edge is read,
 * since values starts out null.
 */
package unnamed;

class IntArrayNode extends Node {
    protected int[] values;

/**
 * Copies the other node's edges into a new array, so later setChild calls on either node stay
 * separate. For example, children 14 and 30 give values {14, 30}.
 */
final Node linkTo(GraphNode n) {
        int[] values = new int[n.getChildCount()];
        this.values = values;
        for (int i = 0; i < values.length; i++)
            values[i] = n.getChild(i);
        return this;
    }

public final int getChildCount() { return values.length; }
public final int getChild(int index) { return values[index]; }
public final void setChild(int index, int value) { values[index] = value; }
public final int operandCount() { return getChildCount(); }
public final int operand(int index) { return getChild(index); }
public final void set(int index, int value) { setChild(index, value); }

public final int getPopCount() { return 0; }
public final int getPushCount() { return 0; }

public final Stack apply(Stack stack) { return stack; }
}
