/*
 * Gives statements neutral defaults: no stack effect, a count of one, and itself for any index.
 */
package unnamed;

class Statement extends Node {
    public int getPopCount() { return 0; }
    public int getPushCount() { return 0; }
    public Stack apply(Stack stack) { return stack; }
    int getCount() { return 1; }
    Statement getStatement(int n) { return this; }
}
