package unnamed;

import java.io.PrintStream;

abstract class SwitchBase extends Operation {
  // successor 0, taken when no case matches
  protected int defaultTarget;
  // successors 1..n, one per case
  protected int[] targets;

  SwitchBase(int position, int size) {
    super(position, size);
  }

  public final int getPopCount() {
    return 1;
  }

  public final int getChildCount() {
    return targets.length + 1;
  }

  public final int getChild(int n) {
    if (n == 0) {
      return defaultTarget;
    }
    return targets[n - 1];
  }

  public final void setChild(int n, int target) {
    if (n == 0) {
      defaultTarget = target;
    } else {
      targets[n - 1] = target;
    }
  }

  public final Stack apply(Stack stack) {
    return stack.pop();
  }

  // the case value that leads to successor n (n >= 1)
  abstract int getCaseValue(int n);

  final void print(PrintStream out) {
    out.print("switch default " + defaultTarget);
    for (int i = 1; i < getChildCount(); i++) {
      out.print(", " + getCaseValue(i) + ": " + getChild(i));
    }
    out.println();
  }

}
