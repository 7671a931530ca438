package unnamed;

import java.io.PrintStream;

final class SynchronizedStatement extends Statement {

  private Expression monitor;

  private Statement body;

  SynchronizedStatement(Expression monitor, Statement body) {
    this.monitor = monitor;
    this.body = body;
    copyRange(monitor);
    linkTo(body);
  }

  public final int getEndPos() {
    return monitor.getEndPos();
  }

  public final int getLength() {
    return body.getLength();
  }

  public final void accept(Scope parent) {
    // the lock variable is stored just before the body: a scope of its own
    // keeps it apart from later variables of its slot (a catch's)
    new Scope(parent, getEndPos(), body.getEndPos() - 1);
    body.accept(parent);
  }

  public final void finish() {
    monitor.finish();
    body.finish();
  }

  public final int getStatementCount() {
    return body.getStatementCount();
  }

  public final void dump(PrintStream out, int indentLevel) {
    out.println(Node.indent(indentLevel) + "synchronized (" + monitor + ")");
    out.println(Node.indent(indentLevel) + "{");
    body.dumpBlock(out, indentLevel + 1, true);
    out.println(Node.indent(indentLevel) + "}");
  }
}
