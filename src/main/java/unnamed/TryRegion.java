/*
 * Statement node for a try block with optional catch clauses and an optional finally body. The end
 * position, range and link come from the try body. The length is the largest length among the
 * parts, while statement counts are summed over all of them. accept builds one ContainerEntry
 * scope over the whole construct and feeds each part into it. finish and dump walk the body, then
 * the catches, then the finally body.
 */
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
    copyRange(tryBody);
    linkTo(tryBody);
  }

  final boolean hasFinally() {
    return finallyBody != null;
  }

  public final void increment() {
    // Only the try body is shifted along with this node's depth; the catches and the finally body
    // keep their own depth.
    depth++;
    body.increment();
  }

  public final void decrement() {
    depth--;
    body.decrement();
  }

  public final int getEndPos() {
    return body.getEndPos();
  }

  public final int getLength() {
    // The parts overlap in the span they describe, so the maximum is taken: a body of 5, a catch
    // of 8 and a finally of 3 give 8.
    int len = body.getLength();

    if (catches != null) {
      for (int i = 0; i < catches.length; i++) {
        if (len < catches[i].getLength()) {
          len = catches[i].getLength();
        }
      }
    }

    if (finallyBody != null && len < finallyBody.getLength()) {
      len = finallyBody.getLength();
    }

    return len;
  }

  public final void accept(Scope parent) {
    // The entry starts at the body's end position and uses the combined length computed above.
    ContainerEntry entry = new ContainerEntry(parent, body.getEndPos(), getLength());

    // the catches first: a body chained with the code after the handlers
    // would otherwise take their variables
    if (catches != null) {
      for (int i = 0; i < catches.length; i++) {
        catches[i].accept(entry);
      }
    }

    body.accept(entry);

    // A null finallyBody means there was no finally clause, so no extra scope is made.
    if (finallyBody != null) {
      finallyBody.accept(entry);
      // and so is the exception that the finally handler stores just
      // before its code (or the jsr return address)
      new Scope(entry, finallyBody.getEndPos() - 1, finallyBody.getEndPos());
    }
  }

  public final void finish() {
    body.finish();

    if (catches != null) {
      for (int i = 0; i < catches.length; i++) {
        catches[i].finish();
      }
    }

    if (finallyBody != null) {
      finallyBody.finish();
    }
  }

  public final int getStatementCount() {
    int size = body.getStatementCount();

    if (catches != null) {
      for (int i = 0; i < catches.length; i++) {
        size += catches[i].getStatementCount();
      }
    }

    if (finallyBody != null) {
      size += finallyBody.getStatementCount();
    }

    return size;
  }

  public final void dump(PrintStream out, int indentLevel) {
    out.println(Node.indent(indentLevel) + "try");
    out.println(Node.indent(indentLevel) + "{");
    // Catch clauses are dumped at the outer indent so that each prints its own header and braces
    // beside the try.
    body.dumpBlock(out, indentLevel + 1, true);
    out.println(Node.indent(indentLevel) + "}");

    if (catches != null) {
      for (int i = 0; i < catches.length; i++) {
        catches[i].dumpBlock(out, indentLevel, true);
      }
    }

    if (finallyBody != null) {
      out.println(Node.indent(indentLevel) + "finally");
      out.println(Node.indent(indentLevel) + "{");
      finallyBody.dumpBlock(out, indentLevel + 1, true);
      out.println(Node.indent(indentLevel) + "}");
    }
  }
}
