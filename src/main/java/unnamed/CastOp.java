package unnamed;

import java.io.PrintStream;

final class CastOp extends Operation {
  private int index;
  private ClassDecompiler2 frame;

  CastOp(int position, int opcode, int index) {
    super(position, 3);
    this.index = index;
  }

  public final void setContext(ClassDecompiler2 frame, MethodContext indexToLocal) {
    this.frame = frame;
  }

  public final int getPopCount() {
    return 1;
  }

  public final int getPushCount() {
    return 1;
  }

  public final Stack apply(Stack stack) {
    String className = frame.constantPool[index].getParent().toString();
    String shortType = "(" + frame.simplifyName(className) + ")";
    String longType = "L" + className + ";";
    if (className.startsWith("[")) {
      // the class constant of an array class is its descriptor
      shortType = "(" + Declarator.typeName(className, frame) + ")";
      longType = className;
    }
    Expr value = stack.getItem();
    return stack.pop().push(new PrefixedExpr(longType, value, shortType, 23));
  }

  final void print(PrintStream out) {
    out.println("cast to " + frame.constantPool[index]);
  }

}
