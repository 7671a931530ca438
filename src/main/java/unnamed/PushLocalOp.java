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

  /**
   * A char constant too big for sipush: printed as a char, where one is
   * needed
   */
  private String format;

  final void formatValue(String type) {
    if (type.equals("C")) {
      format = type;
    }
  }

  public final Stack apply(Stack stack) {
    Declaration decl = frame.constantPool[index];
    if (format != null && decl instanceof PrimitiveConstant) {
      // the pool entry is shared: format it for this use only
      String saved = decl.getDescriptor();
      ((PrimitiveConstant) decl).setName(format);
      Literal text = new Literal(format, decl.toString());
      ((PrimitiveConstant) decl).setName(saved);
      return stack.push(text);
    }
    return stack.push(new Literal(decl.getDescriptor(), decl.toString()));
  }

  final void print(PrintStream out) {
    out.println("push " + frame.constantPool[index]);
  }

}
