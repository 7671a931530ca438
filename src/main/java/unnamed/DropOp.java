package unnamed;

import java.io.PrintStream;

final class DropOp extends Operation {
  // stack slots dropped: 1 for pop, 2 for pop2
  private int slots;

  DropOp(int position, int opcode) {
    super(position, 1);
    slots = (opcode == 0x58) ? 2 : 1;
  }

  // pop2 drops one long or double, or else two one-slot values
  public final int getPopCount() {
    return (slots == 2 && input != null && input.getItem().getSize() == 1) ? 2 : 1;
  }

  public final Stack apply(Stack stack) {
    if (slots == 2 && stack.getItem().getSize() == 1) {
      stack = stack.pop();
    }
    return stack.pop();
  }

  final void print(PrintStream out) {
    out.println("drop");
  }
}
