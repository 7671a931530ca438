/*
 * Models an in-place increment of a local slot by a signed amount, leaving the operand stack
 * unchanged. On the first prepare it records the slot as int, then continues the inherited walk.
 * setContext must run first so the frame is set.
 */
package unnamed;

import java.io.PrintStream;

final class IncrementOp extends Operation {
  protected int slot;
  private int amount;
  private MethodContext frame;

  IncrementOp(int position, int size, int slot, int amount) {
    super(position, size);
    this.slot = slot;
    this.amount = amount;
  }

  public final void setContext(ClassDecompiler2 decompiler, MethodContext context) {
    this.frame = context;
  }

  public final void prepare(Stack stack, CodeContext node) {
    if (input == null) {
      // The slot is read as int at the instruction itself and written just after it, at index +
      // size, which is the position getVariable refers to.
      frame.setLocal(slot, index, "I");
      frame.setLocalStack(slot, index + size, "I");
      super.prepare(stack, node);
    }
  }

  public final Stack apply(Stack stack) {
    return stack;
  }

  final int getAmount() {
    return amount;
  }

  final Expr getVariable() {
    return new LocalVariableRef(frame, slot, index + size);
  }

  final void print(PrintStream out) {
    // A negative amount prints as a decrement by its absolute value, so -1 prints as decrement by
    // 1.
    if (amount >= 0) {
      out.println("increment " + frame.getLocal(slot, index) + " by " + amount);
    } else {
      out.println("decrement " + frame.getLocal(slot, index) + " by " + (-amount));
    }
  }

}
