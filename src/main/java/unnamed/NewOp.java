package unnamed;

import java.io.PrintStream;

final class NewOp extends Operation {
	private int constantIndex;
	private ClassDecompiler2 decompiler;

	NewOp(int index, int size, int constantIndex) {
		super(index, 3);
		this.constantIndex = constantIndex;
	}

	public final void setContext(ClassDecompiler2 container,
		MethodContext table) {
		this.decompiler = container;
	}

	public final int getPushCount() {
		return 1;
	}

	public final Stack apply(Stack set) {
		String name = decompiler.constantPool[constantIndex].getParent().toString(),
			n2 = "new " + decompiler.simplifyName(name),
			n3 = "L" + name + ";";
		Literal result = new Literal(n3, n2);
		return set.push(result);
	}

	final void print(PrintStream out) {
		out.println("new " + decompiler.constantPool[constantIndex]);
	}

}
