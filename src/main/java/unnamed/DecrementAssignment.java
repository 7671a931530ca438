/*
 * Builds the operand followed by its operator as a suffix, e.g. operand i and operator "--" give
 * i--.
 */
package unnamed;

final class DecrementAssignment extends OperatorExpression
{
	DecrementAssignment(Expr lhs, GraphNode node, String operator)
	{
		super(lhs, node, operator, null);
	}

	public final Expr build()
	{
		return new ArrayElementType((this.lhs.getSignature()), this.lhs, operator, 26);
	}

	public final int getPopCount()
	{
		return 0;
	}
}
