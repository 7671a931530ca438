/*
 * Unconditional jump with a single absolute target that leaves the stack unchanged. getChild and
 * setChild ignore n, so every child index reads or replaces that one target.
 */
package unnamed;

import java.io.PrintStream;

final class GotoOp extends Jump {
	GotoOp(int index, int size, int offset) {
		super(index, size, offset);
	}

	public final int getChild(int n) {
		return target;
	}

	public final void setChild(int n, int newTarget) {
		target = newTarget;
	}

	public final Stack apply(Stack set) {
		return set;
	}

	final void print(PrintStream out) {
		out.println("goto " + target);
	}

}
