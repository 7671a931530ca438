/*
 * Builds a call expression from the receiver's printed text and the built arguments held as
 * children; apply pushes that result onto the stack without popping anything.
 */
package unnamed;

final class CallNode extends Expression
{
	private Expression receiver;

	CallNode(Expression receiver, Expression[] operands, Invocation invocation)
	{
		super(invocation, operands);
		this.copyRange(receiver);
		this.linkTo(invocation);
		this.receiver = receiver;
	}

	public final Stack apply(Stack s)
	{
		return s.push(build());
	}

	public final Expr build()
	{
        String t = receiver.toString();
        Expr[] args = new Expr[children.length];
        for(int i = 0; i < children.length; i++)
            args[i] = children[i].build();
		return new CallExpression("A", t, args);
	}

	public final void finish()
	{
		// The children are the arguments alone, without the receiver
		String descr = ((Invocation) operand).getMemberRef().getSignature();
		for (int i = 0; i < children.length; i++)
		{
			// Argument i is labeled with parameter i's type from the invoked member's descriptor
			// before castArgument and finish run, so both see the relabeled child.
			children[i] = children[i].addLabel(getParamDescriptor(descr, i));
			children[i].castArgument(getParamDescriptor(descr, i));
			children[i].finish();
		}
	}

	public final int getPopCount()
	{
		return 0;
	}
}
