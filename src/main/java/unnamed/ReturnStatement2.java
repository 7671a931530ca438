package unnamed;

import java.io.PrintStream;

final class ReturnStatement2 extends ExprStatement {

  private String castType;

  ReturnStatement2(Expression expr, String castType) {
    super(expr);
    this.castType = castType;
  }

  public final void finish() {
    expr = expr.addLabel(castType);
    expr.finish();
  }

  public final void dump(PrintStream out, int indentLevel) {
    out.println(Node.indent(indentLevel) + "return " + this + ";");
  }
}
