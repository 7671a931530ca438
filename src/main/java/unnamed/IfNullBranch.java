/*
 * Conditional jump that pops one value and prints the tested name with its absolute target.
 */
package unnamed;

import java.io.PrintStream;

final class IfNullBranch extends NamedSlot {

	IfNullBranch(int index, int size, String operator, int offset) {
		// The size argument is not used; 3 is always recorded.
		super(index, 3, operator, offset);
	}
	
	public final int getPopCount() {
		return 1;
	}
	
	public final Stack apply(Stack set) {
		return set.pop();
	}

	final void print(PrintStream out) {
		out.println("if "+name+" null goto "+target);
	}

}
