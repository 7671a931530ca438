/*
 * An expression node with three operands and two operator strings, printed as left leftOp middle
 * rightOp right with single spaces between them.
 */
package unnamed;

final class BinaryExpression2 extends Expr
{
	private String leftOp;
	private String rightOp;
	
	private Expr left;
	private Expr middle;
	private Expr right;
	
	
	BinaryExpression2(String retType, Expr left, Expr middle, Expr right, String leftOp, String rightOp, int dummy) {
		super(retType, 12);
		this.left = left;
		this.middle = middle;
		this.right = right;
		this.leftOp = leftOp;
		this.rightOp = rightOp;
	}	
	
	
	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		// All three operands go through toNestedString(23), so every position uses the same
		// nesting level.
		buffer.append(left.toNestedString(23));
		buffer.append(" "); 
		buffer.append(leftOp);
		buffer.append(" ");
		buffer.append(middle.toNestedString(23));
		buffer.append(" ");
		buffer.append(rightOp);
		buffer.append(" ");
		buffer.append(right.toNestedString(23));
		return buffer.toString();
	}
}
