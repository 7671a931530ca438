package unnamed;

import java.io.PrintStream;

/**
 * Pushes a constant pool entry. setContext must run before apply or print.
 */
final class PushLocalOp extends Operation {
  private int poolIndex;
  private ClassDecompiler2 decompiler;

  PushLocalOp(int position, int size, int poolIndex) {
    super(position, size);
    this.poolIndex = poolIndex;
  }

  public final void setContext(ClassDecompiler2 decompiler, MethodContext context) {
    this.decompiler = decompiler;
  }

  public final int getPushCount() {
    return 1;
  }

  /**
   * A char constant too big for sipush: printed as a char, where one is
   * needed
   */
  private String format;

  /**
   * Only "C" is recorded. Any other type leaves an earlier "C" in place.
   */
  final void formatValue(String type) {
    if (type.equals("C")) {
      format = type;
    }
  }

  public final Stack apply(Stack stack) {
    Declaration decl = decompiler.constantPool[poolIndex];
    // Only PrimitiveConstant entries are reformatted. Other entries push their plain text.
    if (format != null && decl instanceof PrimitiveConstant) {
      // the pool entry is shared: format it for this use only
      String saved = decl.getDescriptor();
      ((PrimitiveConstant) decl).setDescriptor(format);
      // The text is taken while the char descriptor is in place, because toString is read under
      // it.
      Literal text = new Literal(format, decl.toString());
      ((PrimitiveConstant) decl).setDescriptor(saved);
      return stack.push(text);
    }
    return stack.push(new Literal(decl.getDescriptor(), decl.toString()));
  }

  final void print(PrintStream out) {
    out.println("push " + decompiler.constantPool[poolIndex]);
  }

}
