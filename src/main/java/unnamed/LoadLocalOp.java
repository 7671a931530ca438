/*
 * Turns a field read into an expression, with the field named by the constant-pool entry at
 * poolIndex. A static read pushes a name qualified by the owning class. An instance read pops the
 * object reference and qualifies the field by it. matches says whether a later store writes the
 * same field in the same static or instance form.
 */
package unnamed;

import java.io.PrintStream;

final class LoadLocalOp extends ConcatSequence {
  private int poolIndex;
  private boolean isStatic;
  private ClassDecompiler2 decompiler;
  private MethodContext context;

  LoadLocalOp(int position, int opcode, int poolIndex, boolean isStatic) {
    super(position, 3);
    this.poolIndex = poolIndex;
    this.isStatic = isStatic;
  }

  public final void setContext(ClassDecompiler2 decompiler, MethodContext context) {
    this.decompiler = decompiler;
    this.context = context;
  }

  public final int getPopCount() {
    return isStatic ? 0 : 1;
  }

  public final Stack apply(Stack stack) {
    Declaration decl = decompiler.constantPool[poolIndex];
    Literal var = new Literal(decl.getDescriptor(), decl.getName());
    Expr value;
    if (isStatic) {
      value = new QualifiedName(decl.getParent(), var, decompiler, context, index);
    } else {
      value = new QualifiedAccess(stack.getItem(), var, context, index);
    }
    // The count passed to skip agrees with getPopCount: one object reference for an instance
    // field, none for a static one.
    return stack.skip(isStatic ? 0 : 1).push(value);
  }

  final boolean matches(Operation sink) {
    if (!(sink instanceof PopFieldInstruction)) {
      return false;
    }
    PopFieldInstruction store = (PopFieldInstruction)sink;
    // Both the pool index and the static flag must agree, so a static store to the same entry
    // never matches an instance read.
    if (poolIndex == store.poolIndex && isStatic == store.isStatic) {
      return true;
    }
    return false;
  }

  final void print(PrintStream out) {
    out.println("push " + decompiler.constantPool[poolIndex]);
  }

}
