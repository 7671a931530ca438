/*
 * A conditional jump node: it holds a condition and two successor positions, fall-through first
 * and jump second, and prints itself as an if with a goto.
 */
package unnamed;

import java.io.PrintStream;

final class BinaryOpNode extends IntArrayNode {
  Expression condition;

  BinaryOpNode(Expression condition, int fall, int jump) {
    int[] jumpTargets = { fall, jump };
    this.condition = condition;
    super.values = jumpTargets;
  }

  public final int getLength() {
    return condition.getLength();
  }

  public final void finish() {
    // Labels the condition with the boolean descriptor Z before it is finished, so it is treated
    // as a boolean.
    condition = condition.addLabel("Z");
    condition.finish();
  }

  public final void dump(PrintStream out, int indentLevel) {
    out.println(Node.indent(indentLevel) + "if (" + condition + ") "
        + "goto " + super.values[1] + " else " + super.values[0] + ";");
  }
}
