/*
 * Operation that changes no stack state but records, in the method's local table, that a slot
 * holds a return address at this index. setContext must run before prepare or print, since both
 * use the stored table.
 */
package unnamed;

import java.io.PrintStream;

final class EndFinalize extends NoResultOp {
	private int slot;
	private MethodContext table;

	EndFinalize(int index, int size, int slot) {
		super(index, size);
		this.slot = slot;
	}

	public final void setContext(ClassDecompiler2 container,
		MethodContext table) {
		this.table = table;
	}

	public final void prepare(Stack state, CodeContext node) {
		if (input == null) {
			// Runs only while input is null, so the slot is recorded once.
			table.setLocal(slot, index, "<returnAddress>");
			super.prepare(state, node);
		}
	}

	/**
	 * The stack passes through unchanged.
	 */
	public final Stack apply(Stack set) {
		return set;
	}

	final void print(PrintStream out) {
		out.println("endfinalize " + table.getLocal(slot, index));
	}

}
