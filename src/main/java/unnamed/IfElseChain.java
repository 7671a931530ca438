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
    out.print(Node.indent(indentLevel) + "if (" + conditions[0] + ")");
    dumpBody(out, bodies[0], indentLevel + 1, conditions.length > 1 || bodies[1] != null);

    for (int i = 1; i < conditions.length; i++) {
      out.print(Node.indent(indentLevel) + "else if (" + conditions[i] + ")");
      dumpBody(out, bodies[i], indentLevel + 1, i + 1 < conditions.length || bodies[i + 1] != null);
    }

    if (bodies[conditions.length] != null) {
      out.println(Node.indent(indentLevel) + "else");
      bodies[conditions.length].dumpBlock(out, indentLevel + 1, false);
    }
  }

  /**
   * Print the rest of an if line and its body; an empty body is ";".
   * When an else follows, a body that ends in a statement of its own
   * (an if or a loop) gets braces, so that the else cannot bind to an
   * inner if.
   */
  private static void dumpBody(PrintStream out, Statement body, int indentLevel, boolean elseFollows) {
    if (body == null) {
      out.println(" ;");
    } else if (elseFollows && (body instanceof IfElseChain || body instanceof LoopStatement)) {
      out.println();
      out.println(Node.indent(indentLevel - 1) + "{");
      body.dumpBlock(out, indentLevel, true);
      out.println(Node.indent(indentLevel - 1) + "}");
    } else {
      out.println();
      body.dumpBlock(out, indentLevel, false);
    }
  }

  /**
   * The condition of a lone if without else, or null; its body is
   * getBody(0) (SelfLoopRule turns a loop that starts with one back
   * into a loop test)
   */
  final Expression getLoneCondition() {
    return (conditions.length == 1 && bodies[1] == null) ? conditions[0] : null;
  }

  final Statement getBody(int index) {
    return bodies[index];
  }
}
