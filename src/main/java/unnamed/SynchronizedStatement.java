package unnamed;

import java.io.PrintStream;

final class SynchronizedStatement extends Statement {

  private Expression monitor;

  private Statement body;

  SynchronizedStatement(Expression monitor, Statement body) {
    this.monitor = monitor;
    this.body = body;
    addExpression(monitor);
    setParent(body);
  }

  public final int getStart() {
    return monitor.getStart();
  }

  public final int getMaxStack() {
    return body.getMaxStack();
  }

  public final void generate(Scope parent) {
    body.generate(parent);
  }

  public final void resolve() {
    monitor.finish();
    body.resolve();
  }

  public final int getSize() {
    return body.getSize();
  }

  public final void print(PrintStream out, int indentLevel) {
    out.println(Node.indent(indentLevel) + "synchronized (" + monitor + ")");
    body.dumpBlock(out, indentLevel + 1, false);
  }
}
