/*
 * Models a one-byte return instruction. A descriptor of "V" means a void return that leaves the
 * stack unchanged, and any other descriptor pops exactly one value.
 */
package unnamed;

import java.io.PrintStream;

final class ReturnOp extends NoResultOp {
  private String descriptor;

  ReturnOp(int position, int opcode, String descriptor) {
    super(position, 1);
    this.descriptor = descriptor;
  }

  public final int getPopCount() {
    return descriptor.equals("V") ? 0 : 1;
  }

  public final Stack apply(Stack stack) {
    return descriptor.equals("V") ? stack : stack.pop();
  }

  final void print(PrintStream out) {
    if (descriptor.equals("V")) {
      out.println("return void");
    } else {
      out.println("return");
    }
  }

}
