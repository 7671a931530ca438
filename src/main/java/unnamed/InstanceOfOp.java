package unnamed;

import java.io.PrintStream;

final class InstanceOfOp extends Operation {
	private int constantIndex;
	private ClassDecompiler2 decompiler;

	InstanceOfOp(int index, int size, int constantIndex) {
		super(index, 3);
		this.constantIndex = constantIndex;
	}

	public final void setContext(ClassDecompiler2 container,
		MethodContext table) {
		this.decompiler = container;
	}

	public final int getPopCount() {
		return 1;
	}

	public final int getPushCount() {
		return 1;
	}

	public final Stack apply(Stack set) {
		String name = decompiler.constantPool[constantIndex].getName();
		if (name.startsWith("["))
			// the class constant of an array class is its descriptor
			name = Declarator.typeName(decompiler.constantPool[constantIndex]
				.getParent().toString(), decompiler);
		// The class name becomes a literal, so the result prints with the receiver on the left and
		// the name on the right.
		Literal class1 = new Literal("?", name);
		Expr receiver = set.getItem();
		// Type Z marks the result as boolean, and 19 is its precedence.
		BinaryNode comparison = new BinaryNode("Z", receiver, class1,
			"instanceof", 19);
		return set.pop().push(comparison);
	}

	final void print(PrintStream out) {
		out.println("instanceof " + decompiler.constantPool[constantIndex]);
	}

}
