/*
 * Builds the operator placed before its operand at precedence 24, keeping the operand's signature,
 * e.g. ++i.
 */
package unnamed;

final class IncrementAssignment extends OperatorExpression
{
	IncrementAssignment(Expr lhs, GraphNode node, String operator)
	{
		super(lhs, node, operator, null);
	}

	public final Expr build()
	{
		return new PrefixedExpr(lhs.getSignature(), lhs, operator, 24);
	}

	public final int getPopCount()
	{
		return 0;
	}
}
