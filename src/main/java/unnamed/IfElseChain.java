package unnamed;

import java.io.PrintStream;

final class IfElseChain extends Statement {

  private Expression[] conditions;

  private Statement[] bodies;

  IfElseChain(Expression condition, Statement body) {
    conditions = new Expression[1];
    bodies = new Statement[2];
    conditions[0] = condition;
    bodies[0] = body;
    bodies[1] = null;
  }

  IfElseChain(Expression condition, Statement body, Statement elseBody) {
    if (elseBody == null || !(elseBody instanceof IfElseChain)) {
      conditions = new Expression[1];
      bodies = new Statement[2];
      bodies[1] = elseBody;
    } else {
      // merge a nested else-if chain into this one
      IfElseChain elseChain = (IfElseChain) elseBody;
      int count = elseChain.conditions.length;

      conditions = new Expression[count + 1];
      bodies = new Statement[count + 2];

      for (int i = 0; i < count; i++) {
        conditions[i + 1] = elseChain.conditions[i];
      }
      for (int i = 0; i <= count; i++) {
        bodies[i + 1] = elseChain.bodies[i];
      }
    }

    conditions[0] = condition;
    bodies[0] = body;
  }

  public final int getLength() {
    int len = getEndPos();

    for (int i = 0; i < bodies.length; i++) {
      if (bodies[i] != null && len < bodies[i].getLength()) {
        len = bodies[i].getLength();
      }
    }
    return len;
  }

  public final void accept(Scope parent) {
    ContainerEntry entry = new ContainerEntry(parent, getEndPos(),
                                              getLength());

    for (int i = 0; i < bodies.length; i++) {
      if (bodies[i] != null) {
        bodies[i].accept(entry);
      }
    }
  }

  public final void finish() {
    for (int i = 0; i < conditions.length; i++) {
      conditions[i] = conditions[i].addLabel("Z");
      conditions[i].finish();
    }
    for (int i = 0; i < bodies.length; i++) {
      if (bodies[i] != null) {
        bodies[i].finish();
      }
    }
  }

  final boolean refersTo(ConstantInfo constant, int count) {
    boolean found = false;

    for (int i = 0; i < bodies.length; i++) {
      if ((bodies[i] != null) && bodies[i].refersTo(constant, count)) {
        found = true;
      }
    }
    return found;
  }

  public final int getStatementCount() {
    int size = 0;

    for (int i = 0; i < bodies.length; i++) {
      if (bodies[i] != null) {
        size += bodies[i].getStatementCount();
      }
    }

    return size;
  }

  public final void dump(PrintStream out, int indentLevel) {
    out.println(Node.indent(indentLevel) + "if (" + conditions[0] + ")");
    bodies[0].dumpBlock(out, indentLevel + 1, false);

    for (int i = 1; i < conditions.length; i++) {
      out.println(Node.indent(indentLevel) + "else if (" + conditions[i] + ")");
      bodies[i].dumpBlock(out, indentLevel + 1, false);
    }

    if (bodies[conditions.length] != null) {
      out.println(Node.indent(indentLevel) + "else");
      bodies[conditions.length].dumpBlock(out, indentLevel + 1, false);
    }
  }
}
