/*
 * Expression node printed infix: the left operand is nested at one level above this node's
 * precedence, the right operand at its own.
 */
package unnamed;

final class BinaryExpression extends BinaryNode {
	BinaryExpression(String type, Expr left, Expr right, String op, int p) {
		super(type, left, right, op, 11);
	}

	public final String toString() {
		return left.toNestedString(precedence+1) + " " + operator + " " + right.toNestedString(precedence);
	}

}
