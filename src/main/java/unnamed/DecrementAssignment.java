package unnamed;

final class DecrementAssignment extends OperatorExpression
{
	DecrementAssignment(Expr lhs, GraphNode node, String operator)
	{
		super(lhs, node, operator, null);
	}

	public final Expr build()
	{
		Expr binary = new ArrayElementType((this.lhs.getSignature()), this.lhs, operator, 26);
		return binary;
	}

	public final int getPopCount()
	{
		return 0;
	}
}
