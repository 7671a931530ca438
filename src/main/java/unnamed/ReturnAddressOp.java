/*
 * A jump that pushes a return-address placeholder. When target is non-negative it has two
 * successors: child 0 is the next instruction and child 1 is the jump target. setChild updates
 * whichever of the two is named.
 */
package unnamed;

import java.io.PrintStream;

final class ReturnAddressOp extends Jump {

  ReturnAddressOp(int position, int byteCount, int offset) {
    super(position, byteCount, offset);
  }

  public final Stack apply(Stack stack) {
    return stack.push(new Literal("<returnAddress>", "@"));
  }

  public final int getChildCount() {
    return (target >= 0) ? 2 : 1;
  }

  public final int getChild(int n) {
    if (n == 0) {
      return super.getChild(n);
    }
    return target;
  }

  public final void setChild(int n, int limit) {
    if (n == 0) {
      super.setChild(n, limit);
    } else {
      target = limit;
    }
  }

  final void print(PrintStream out) {
    out.println("finalize " + target);
  }

}
