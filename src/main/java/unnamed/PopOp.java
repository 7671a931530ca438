package unnamed;

import java.io.PrintStream;

final class PopOp extends ValueOp {
  protected int slot;
  private LocalNames frame;

  PopOp(int position, int size, String descriptor, int slot) {
    super(position, size);
    this.slot = slot;
  }

  public final void setContext(ClassDecompiler2 frame, LocalNames indexToLocal) {
    this.frame = indexToLocal;
  }

  public final int getPopCount() {
    return 1;
  }

  public final void propagate(Stack stack, CodeContext node) {
    if (input == null) {
      frame.declareNext(slot, index + size, stack.getItem().getDescriptor());
      super.propagate(stack, node);
    }
  }

  public final Stack apply(Stack stack) {
    return stack.pop();
  }

  final void print(PrintStream out) {
    out.println("pop " + frame.nameOf(slot, index + size));
  }

  final Expr toBytecodeOp(Expression[] operands) {
    return new LocalRef(frame, slot, index + size);
  }

}
