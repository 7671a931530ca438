package unnamed;

import java.io.PrintStream;

final class ReturnAddressOp extends ArgOp {

  ReturnAddressOp(int position, int byteCount, int target) {
    super(position, byteCount, target);
  }

  public final Stack apply(Stack stack) {
    return stack.push(new Literal("<returnAddress>", "@"));
  }

  public final int getSuccessorCount() {
    return (target >= 0) ? 2 : 1;
  }

  public final int getLimit(int n) {
    if (n == 0) {
      return super.getLimit(n);
    }
    return target;
  }

  public final void setLimit(int n, int limit) {
    if (n == 0) {
      super.setLimit(n, limit);
    } else {
      target = limit;
    }
  }

  final void print(PrintStream out) {
    out.println("finalize " + target);
  }

}
