package unnamed;

import java.io.PrintStream;

final class InvokeOp extends Invocation {

	InvokeOp(int index, int size, int constantIndex) {
		super(index, 3, constantIndex);
	}

	final boolean isConstructor() {
		Declaration target = decompiler.constantPool[constantIndex];
		return target.getName().equals("<init>");
	}

	final boolean isSuperReceiver(Expr exp) {
		if (!exp.toString().equals("this"))
			return false;

		Declaration target = decompiler.constantPool[constantIndex];
		Declaration container = target.getParent();
		return container != decompiler.thisClass;
	}

	final boolean isThisReceiver(Expr exp) {
		if (!exp.toString().equals("this"))
			return false;

		Declaration target = decompiler.constantPool[constantIndex];
		Declaration container = target.getParent();
		return container == decompiler.thisClass;
	}

	final void print(PrintStream out) {
		Declaration target = decompiler.constantPool[constantIndex];
		Declaration container = target.getParent();
		out.println("invoke " + container + "." + target);
	}

}
