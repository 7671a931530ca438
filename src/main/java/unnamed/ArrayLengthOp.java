/*
 * Models an array-length instruction: apply pops one array expression and pushes an expression
 * with descriptor I, built from that array and the suffix .length.
 */
package unnamed;

import java.io.PrintStream;

final class ArrayLengthOp extends Operation {

  ArrayLengthOp(int position, int opcode) {
    super(position, 1);
  }

  public final int getPopCount() {
    return 1;
  }

  public final int getPushCount() {
    return 1;
  }

  public final Stack apply(Stack stack) {
    Expr array = stack.getItem();
    return stack.pop().push(new ArrayElementType("I", array, ".length", 26));
  }

  final void print(PrintStream out) {
    out.println(".length");
  }

}
