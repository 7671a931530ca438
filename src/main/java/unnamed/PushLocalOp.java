package unnamed;

import java.io.PrintStream;

final class PushLocalOp extends Operation {
  private int index;
  private ClassDecompiler2 frame;

  PushLocalOp(int position, int size, int index) {
    super(position, size);
    this.index = index;
  }

  public final void setContext(ClassDecompiler2 frame, MethodContext indexToLocal) {
    this.frame = frame;
  }

  public final int getPushCount() {
    return 1;
  }

  public final Stack apply(Stack stack) {
    Declaration decl = frame.constantPool[index];
    return stack.push(new Literal(decl.getDescriptor(), decl.toString()));
  }

  final void print(PrintStream out) {
    out.println("push " + frame.constantPool[index]);
  }

}
