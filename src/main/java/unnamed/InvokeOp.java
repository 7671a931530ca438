/*
 * Answers questions about the method a call targets, found by pool index in the inherited constant
 * pool. A receiver counts only if it prints as "this"; the target's declaring class then separates
 * own-class calls from superclass calls.
 */
package unnamed;

import java.io.PrintStream;

final class InvokeOp extends Invocation {

	InvokeOp(int index, int size, int constantIndex) {
		super(index, size, constantIndex);
	}

	final boolean isConstructorCall() {
		Declaration target = constantPool.constantPool[poolIndex];
		// Constructors appear under the special name <init>.
		return target.getName().equals("<init>");
	}

	final boolean isSuperReceiver(Expr exp) {
		if (!exp.toString().equals("this"))
			return false;

		Declaration target = constantPool.constantPool[poolIndex];
		Declaration container = target.getParent();
		// Compared by reference, so this holds unless the parent is the very object stored as
		// thisClass.
		return container != constantPool.thisClass;
	}

	final boolean isThisReceiver(Expr exp) {
		if (!exp.toString().equals("this"))
			return false;

		Declaration target = constantPool.constantPool[poolIndex];
		Declaration container = target.getParent();
		return container == constantPool.thisClass;
	}

	final void print(PrintStream out) {
		Declaration target = constantPool.constantPool[poolIndex];
		Declaration container = target.getParent();
		out.println("invoke " + container + "." + target);
	}

}
