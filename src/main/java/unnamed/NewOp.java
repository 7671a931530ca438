/*
 * Stack operation that pushes a literal for a new instance of the class named by a constant-pool
 * entry. setContext must run before apply or print, since both read the stored container.
 */
package unnamed;

import java.io.PrintStream;

final class NewOp extends Operation {
	private int constantIndex;
	private ClassDecompiler2 decompiler;

	NewOp(int index, int size, int constantIndex) {
		// The size argument is not used; 3 is always recorded.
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
		// Example: a parent name "java/lang/String" gives type "Ljava/lang/String;", while the
		// text uses the container's simplified form of the name.
		String name = decompiler.constantPool[constantIndex].getParent().toString(),
			text = "new " + decompiler.simplifyName(name),
			type = "L" + name + ";";
		return set.push(new Literal(type, text));
	}

	final void print(PrintStream out) {
		out.println("new " + decompiler.constantPool[constantIndex]);
	}

}
