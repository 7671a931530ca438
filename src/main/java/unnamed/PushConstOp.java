package unnamed;

import java.io.PrintStream;

final class PushConstOp extends ConcatSequence {
  private String value;
  private int slot;
  private MethodContext frame;

  PushConstOp(int position, int size, String value, int slot) {
    super(position, size);
    this.value = value;
    this.slot = slot;
  }

  public final void setContext(ClassDecompiler2 frame, MethodContext context) {
    this.frame = context;
  }

  public final void prepare(Stack stack, CodeContext node) {
    if (input == null) {
      frame.setLocal(slot, index, value);
      super.prepare(stack, node);
    }
  }

  public final Stack apply(Stack stack) {
    return stack.push(new LocalVariableRef(frame, slot, index));
  }

  final boolean matches(Operation sink) {
    if (sink instanceof IncrementOp) {
      IncrementOp inc = (IncrementOp)sink;
      if (slot == inc.slot) {
        return true;
      }
    } else if (sink instanceof PopOp) {
      PopOp pop = (PopOp)sink;
      if (slot == pop.slot) {
        return true;
      }
    }
    return false;
  }

  final void print(PrintStream out) {
    out.println("push " + frame.getLocal(slot, index));
  }

}
