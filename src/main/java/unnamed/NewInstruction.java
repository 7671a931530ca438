/*
 * Applies a new instruction to the symbolic stack by replacing the top item with a literal of type
 * "A".
 */
package unnamed;

import java.io.PrintStream;

final class NewInstruction extends Operation {
  NewInstruction(int index, int tag) {
    super(index, 1);
  }

  public final int getPopCount() {
    return 1;
  }

  public final int getPushCount() {
    return 1;
  }

  public final Stack apply(Stack stack) {
    // For example, a top item printing as Foo yields new(Foo).
    String descr = "new(" + stack.getItem().toString() + ")";
    // The operand is popped before the result is pushed, which matches the counts of one and one.
    return stack.pop().push(new Literal("A", descr));
  }

  final void print(PrintStream out) {
    out.println("new \"...\"");
  }
}
