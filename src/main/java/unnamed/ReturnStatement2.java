/*
 * A return statement that labels its expression with the method's return type before finishing it.
 */
package unnamed;

import java.io.PrintStream;

final class ReturnStatement2 extends ExprStatement {

  private String returnType;

  ReturnStatement2(Expression expr, String returnType) {
    super(expr);
    this.returnType = returnType;
  }

  public final void finish() {
    expr = expr.addLabel(returnType);
    expr.finish();
  }

  /**
   * Prints this node's own string form after the return keyword.
   */
  public final void dump(PrintStream out, int indentLevel) {
    out.println(Node.indent(indentLevel) + "return " + this + ";");
  }
}
