/*
 * Expression node holding two operand expressions and an operator string, printed infix with both
 * operands nested at this node's own precedence.
 */
package unnamed;

class BinaryNode extends Expr {
	Expr left, right;
	String operator;
	
	BinaryNode(String type, Expr left, Expr right, String op, int p) {
		super(type, p);
		this.left = left;
		this.right = right;
		operator = op;
		}
	
	public String toString() {
		return left.toNestedString(precedence)+" "+operator+" "+right.toNestedString(precedence);
		}

}
