/*
 * Stores the popped value into a local slot. On the first prepare it records the type of the value
 * on top of the stack as the slot's type from index + size, then continues the inherited walk.
 * evaluate refers to that variable at that same position. setContext must run first.
 */
package unnamed;

import java.io.PrintStream;

final class PopOp extends ValueOp {
  protected int slot;
  private MethodContext frame;

  PopOp(int position, int size, String descriptor, int slot) {
    super(position, size);
    this.slot = slot;
  }

  public final void setContext(ClassDecompiler2 decompiler, MethodContext context) {
    this.frame = context;
  }

  public final int getPopCount() {
    return 1;
  }

  public final void prepare(Stack stack, CodeContext node) {
    if (input == null) {
      frame.setLocalStack(slot, index + size, stack.getItem().getSignature());
      super.prepare(stack, node);
    }
  }

  public final Stack apply(Stack stack) {
    return stack.pop();
  }

  final void print(PrintStream out) {
    out.println("pop " + frame.getLocal(slot, index + size));
  }

  final Expr evaluate(Expression[] operands) {
    return new LocalVariableRef(frame, slot, index + size);
  }

}
