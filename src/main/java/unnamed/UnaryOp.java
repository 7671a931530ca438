package unnamed;

import java.io.PrintStream;

final class UnaryOp extends MemberOp  {
	UnaryOp(int index, int size, String type, String operator) {
		super(index, size, type, operator);
	}

	public final int getPopCount() {
		return 1;
	}

	public final Stack apply(Stack set) {
		Expr receiver = set.getItem(),
			result = new PrefixedExpr(type, receiver, operator, 24);
		// (int) on a variable that turned out to be an int is no cast
		if (operator.equals("(int)") && receiver.getSignature().length() == 1
				&& "IWYBS".indexOf(receiver.getSignature()) >= 0)
			result = receiver;
		// Replaces the operand with the result.
		return set.pop().push(result);
	}

	final void print(PrintStream out) {
		out.println("unary " + operator);
	}

}
