/*
 * Models a one-byte throw instruction that pops exactly one value, the thrown object, from the
 * stack.
 */
package unnamed;

import java.io.PrintStream;

final class ThrowOp extends NoResultOp {

  ThrowOp(int position, int opcode) {
    super(position, 1);
  }

  public final int getPopCount() {
    return 1;
  }

  public final Stack apply(Stack stack) {
    return stack.pop();
  }

  final void print(PrintStream out) {
    out.println("throw");
  }

}
