package unnamed;

import java.io.PrintStream;

final class IncrementOp extends Operation {
  protected int slot;
  private int amount;
  private LocalNames frame;

  IncrementOp(int position, int size, int slot, int amount) {
    super(position, size);
    this.slot = slot;
    this.amount = amount;
  }

  public final void setContext(ClassDecompiler2 frame, LocalNames indexToLocal) {
    this.frame = indexToLocal;
  }

  public final void propagate(Stack stack, CodeContext node) {
    if (input == null) {
      frame.declare(slot, index, "I");
      frame.declareNext(slot, index + size, "I");
      super.propagate(stack, node);
    }
  }

  public final Stack apply(Stack stack) {
    return stack;
  }

  final int getAmount() {
    return amount;
  }

  final Expr getVariable() {
    return new LocalRef(frame, slot, index + size);
  }

  final void print(PrintStream out) {
    if (amount >= 0) {
      out.println("increment " + frame.nameOf(slot, index) + " by " + amount);
    } else {
      out.println("decrement " + frame.nameOf(slot, index) + " by " + (-amount));
    }
  }

}
