package unnamed;

import java.io.PrintStream;

final class LoadLocalOp extends ConcatSequence {
  private int entryIndex;
  private boolean wide;
  private ClassDecompiler2 frame;
  private MethodContext context;

  LoadLocalOp(int position, int opcode, int entryIndex, boolean wide) {
    super(position, 3);
    this.entryIndex = entryIndex;
    this.wide = wide;
  }

  public final void setContext(ClassDecompiler2 frame, MethodContext context) {
    this.frame = frame;
    this.context = context;
  }

  public final int getPopCount() {
    return wide ? 0 : 1;
  }

  public final Stack apply(Stack stack) {
    Declaration decl = frame.constantPool[entryIndex];
    Literal var = new Literal(decl.getDescriptor(), decl.getName());
    Expr value;
    if (wide) {
      value = new QualifiedName(decl.getParent(), var, frame, context, index);
    } else {
      value = new QualifiedAccess(stack.getItem(), var, context, index);
    }
    return stack.skip(wide ? 0 : 1).push(value);
  }

  final boolean matches(Operation sink) {
    if (!(sink instanceof PopFieldInstruction)) {
      return false;
    }
    PopFieldInstruction store = (PopFieldInstruction)sink;
    if (entryIndex == store.poolIndex && wide == store.isStatic) {
      return true;
    }
    return false;
  }

  final void print(PrintStream out) {
    out.println("push " + frame.constantPool[entryIndex]);
  }

}
