package unnamed;

import java.io.PrintStream;

final class EndFinalize extends NoResultOp {
	private int slot;
	private LocalVariableTable table;

	EndFinalize(int index, int size, int slot) {
		super(index, size);
		this.slot = slot;
	}

	public final void setContext(ClassDecompiler container,
		LocalVariableTable table) {
		this.table = table;
	}

	public final void propagate(Stack state, CodeContext target) {
		if (input == null) {
			table.declare(slot, index, "<returnAddress>");
			super.propagate(state, target);
		}
	}

	public final Stack apply(Stack set) {
		return set;
	}

	final void print(PrintStream out) {
		out.println("endfinalize " + table.nameOf(slot, index));
	}

}
