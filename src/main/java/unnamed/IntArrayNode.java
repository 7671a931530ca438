package unnamed;

class IntArrayNode extends Node {
    protected int[] values;

final Node setLast(GraphNode n) {
        int len = n.operandCount();
        int[] values = new int[len];
        this.values = values;
        for (int i = 0; i < values.length; i++)
            values[i] = n.operand(i);
        return this;
    }

public final int operandCount() { return values.length; }
public final int operand(int index) { return values[index]; }
public final void set(int index, int value) { values[index] = value; }

public final int getArity() { return 0; }
public final int getDepth() { return 0; }

public final Stack visit(Stack stack) { return stack; }
}
