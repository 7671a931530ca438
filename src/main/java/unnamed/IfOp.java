package unnamed;

import java.io.PrintStream;

final class IfOp extends JumpOp {

  IfOp(int position, int opcode, String operator, int target) {
    super(position, 3, operator, target);
  }

  public final int getPopCount() {
    return 1;
  }

  public final void propagate(Stack stack, CodeContext node) {
    if (input == null) {
      if (!operator.equals("==") && !operator.equals("!=")) {
        sink.consume(stack.getItem(), index);
      }
      super.propagate(stack, node);
    }
  }

  public final Stack apply(Stack stack) {
    return stack.pop();
  }

  final void print(PrintStream out) {
    out.println("if " + operator + " goto " + target);
  }

}
