/*
 * Base for single instructions as graph nodes: each covers size bytes from index, and by default
 * has one successor, end, the first position after it. prepare passes stack states along: it keeps
 * the first stack it sees, computes the output with apply, and calls prepare on each successor
 * fragment found through the CodeContext. Subclasses supply apply and print and override the pop
 * and push counts, which default to zero.
 */
package unnamed;

import java.io.PrintStream;

abstract class Operation implements GraphNode {
  protected int index;
  protected int size;
  // first instruction not in this node
  private int end;
  // nesting level
  private int depth;
  // first input stack found, if any
  protected Stack input;

  Operation(int position, int size) {
    this.index = position;
    this.size = size;
    this.end = position + size;
    depth = 0;
  }

  // default implementation for subclasses

  public void setContext(ClassDecompiler2 decompiler, MethodContext context) {
  }

  public int getSize() {
    return size;
  }

  public final int getEnd() {
    return index;
  }

  public final int getLength() {
    // Gives the last byte the instruction occupies, so index 10 with size 3 gives 12.
    return index + size - 1;
  }

  public final void accept(Scope visitor) {
  }

  public final void increment() {
    depth++;
  }

  public final void decrement() {
    depth--;
  }

  public final int getDepth() {
    return depth;
  }

  public final int getOrder() {
    return 0;
  }

  public int getChildCount() {
    return 1;
  }

  public int getChild(int n) {
    return end;
  }

  public void setChild(int n, int limit) {
    end = limit;
  }

  public void prepare(Stack input, CodeContext node) {
    // Only the first stack to reach a node is used. Later arrivals are ignored, which also stops
    // the walk from looping on cycles in the control flow.
    if (this.input == null) {
      this.input = input;
      Stack output = apply(input);
      for (int i = 0; i < getChildCount(); i++) {
        node.getFragment(getChild(i)).prepare(output, node);
      }
    }
  }

  public final void finish() {
  }

  public int getPopCount() {
    return 0;
  }

  public int getPushCount() {
    return 0;
  }

  public final void dumpBlock(PrintStream out, int level, boolean condensed) {
    for (int i = 0; i < level; i++) {
      out.print("    ");
    }
    print(out);
  }

  abstract void print(PrintStream out);

  public abstract Stack apply(Stack input);

}
