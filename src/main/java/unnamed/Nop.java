/*
 * Does nothing: apply returns the same stack, print writes nop, and its size is fixed at 1.
 */
package unnamed;

import java.io.PrintStream;

final class Nop extends Operation {
	Nop(int index, int size) {
		super(index, 1);
	}

	public final Stack apply(Stack set) {
		return set;
	}

	final void print(PrintStream out) {
		out.println("nop");
	}

}
