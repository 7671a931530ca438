package unnamed;

import java.io.PrintStream;

final class CastOp extends Operation {
  private int poolIndex;
  private ClassDecompiler2 decompiler;

  CastOp(int position, int opcode, int poolIndex) {
    super(position, 3);
    this.poolIndex = poolIndex;
  }

  public final void setContext(ClassDecompiler2 decompiler, MethodContext context) {
    this.decompiler = decompiler;
  }

  public final int getPopCount() {
    return 1;
  }

  public final int getPushCount() {
    return 1;
  }

  public final Stack apply(Stack stack) {
    String className = decompiler.constantPool[poolIndex].getParent().toString();
    // For a class such as java/lang/String, the long form is the descriptor Ljava/lang/String; and
    // the short form is the simplified name in parentheses.
    String shortType = "(" + decompiler.simplifyName(className) + ")";
    String longType = "L" + className + ";";
    if (className.startsWith("[")) {
      // the class constant of an array class is its descriptor
      shortType = "(" + Declarator.typeName(className, decompiler) + ")";
      longType = className;
    }
    Expr value = stack.getItem();
    return stack.pop().push(new PrefixedExpr(longType, value, shortType, 23));
  }

  final void print(PrintStream out) {
    out.println("cast to " + decompiler.constantPool[poolIndex]);
  }

}
