package unnamed;

final class IncrementAssignment extends OperatorExpression
{
	IncrementAssignment(Expr lhs, GraphNode rhs, String operator)
	{
		super(lhs, rhs, operator, null);
	}

	public final Expr build()
	{
		Expr e = new PrefixedExpr(lhs.getSignature(), lhs, operator, 24);		return e;
	}

	public final int getPopCount()
	{
		return 0;
	}
}
