/*
 * A conditional branch that pops the one value it tests. On the first prepare it marks that value
 * used at this position, except for == and != tests, and then hands off to the inherited walk.
 */
package unnamed;

import java.io.PrintStream;

final class IfOp extends NamedSlot {

  IfOp(int position, int opcode, String operator, int offset) {
    super(position, 3, operator, offset);
  }

  public final int getPopCount() {
    return 1;
  }

  public final void prepare(Stack stack, CodeContext node) {
    if (input == null) {
      if (!name.equals("==") && !name.equals("!=")) {
        context.markUsed(stack.getItem(), index);
      }
      super.prepare(stack, node);
    }
  }

  public final Stack apply(Stack stack) {
    return stack.pop();
  }

  final void print(PrintStream out) {
    out.println("if " + name + " goto " + target);
  }

}
