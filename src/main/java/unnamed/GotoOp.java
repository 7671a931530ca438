package unnamed;

import java.io.PrintStream;

final class GotoOp extends Jump {
	GotoOp(int index, int size, int offset) {
		super(index, size, offset);
	}

	public final int getChild(int prevTarget) {
		return target;
	}

	public final void setChild(int prevTarget, int newTarget) {
		target = newTarget;
	}

	public final Stack apply(Stack set) {
		return set;
	}

	final void print(PrintStream out) {
		out.println("goto " + target);
	}

}
