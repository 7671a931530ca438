package unnamed;

import java.io.PrintStream;

final class TryRegion extends Statement {

  Statement body;

  CatchClause catches[];

  private Statement finallyBody;

  TryRegion(Statement tryBody, CatchClause[] catches, Statement finallyBody) {

    body = tryBody;
    this.catches = catches;
    this.finallyBody = finallyBody;
    addChild(tryBody);
    setParent(tryBody);
  }

  public final void enter() {
    depth++;
    body.enter();
  }

  public final void exit() {
    depth--;
    body.exit();
  }

  public final int getStart() {
    return body.getStart();
  }

  public final int getMaxStack() {
    int len = body.getMaxStack();

    if (catches != null) {
      for (int i = 0; i < catches.length; i++) {
        if (len < catches[i].getLength()) {
          len = catches[i].getLength();
        }
      }
    }

    if (finallyBody != null && len < finallyBody.getMaxStack()) {
      len = finallyBody.getMaxStack();
    }

    return len;
  }

  public final void generate(Scope parent) {
    ContainerEntry entry = new ContainerEntry(parent, body.getStart(), getMaxStack());

    body.generate(entry);

    if (catches != null) {
      for (int i = 0; i < catches.length; i++) {
        catches[i].addHandler(entry);
      }
    }

    if (finallyBody != null) {
      finallyBody.generate(entry);
    }
  }

  public final void resolve() {
    body.resolve();

    if (catches != null) {
      for (int i = 0; i < catches.length; i++) {
        catches[i].prepare();
      }
    }

    if (finallyBody != null) {
      finallyBody.resolve();
    }
  }

  public final int getSize() {
    int size = body.getSize();

    if (catches != null) {
      for (int i = 0; i < catches.length; i++) {
        size += catches[i].countBlocks();
      }
    }

    if (finallyBody != null) {
      size += finallyBody.getSize();
    }

    return size;
  }

  public final void print(PrintStream out, int indentLevel) {
    out.println(Node.indent(indentLevel) + "try");
    out.println(Node.indent(indentLevel) + "{");
    body.dumpBlock(out, indentLevel + 1, true);
    out.println(Node.indent(indentLevel) + "}");

    if (catches != null) {
      for (int i = 0; i < catches.length; i++) {
        catches[i].dumpBlock(out, indentLevel, true);
      }
    }

    if (finallyBody != null) {
      out.println(Node.indent(indentLevel) + "finally");
      finallyBody.dumpBlock(out, indentLevel + 1, false);
    }
  }
}
