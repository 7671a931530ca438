package unnamed;

class Statement extends Node {
    public int getArity() { return 0; }
    public int getDepth() { return 0; }
    public Stack visit(Stack stack) { return stack; }
    int getCount() { return 1; }
    Statement getChild(int n) { return this; }
}
