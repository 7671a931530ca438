/*
 * Builds a conditional expression stored with its condition negated and its branches swapped, so
 * build renders !c ? ifFalse : ifTrue, the same as c ? ifTrue : ifFalse. finish and addLabel push
 * a boolean label through both branches, and a boolean ternary between constants collapses to its
 * condition.
 */
package unnamed;

final class TernaryBuilder extends Expression
{
	private Expression condition;

	TernaryBuilder(Expression condition, Expression ifTrue, Expression ifFalse)
	{
		super();
	    this.condition=condition.negate();
		children = new Expression[2];
		children[ 0] = ifFalse;
		children[ 1] = ifTrue;
	}

	public final int getLength()
	{
		if (children[0].getLength() > children[1].getLength())
			return children[0].getLength();
		else
			return children[1].getLength();
	}

	public final Stack apply(Stack s)
	{
		return s.push(build());
	}

	public final Expr build()
	{
        Expr expr = condition.build();
        Expr expr1 = children[0].build();
        Expr expr2 = children[1].build();
		// The signature comes from children[0], the false branch, at precedence 12.
		return new BinaryExpression2(expr1.getSignature(), expr, expr1, expr2, "?", ":", 12);
	}

	final boolean containsOperand(Expr e)
	{
		if (super.containsOperand(e))
			return true;
		return condition.containsOperand(e);
	}

	public final void finish()
	{
		// The condition is always boolean, so it is labeled Z before it is finished.
		condition = condition.addLabel("Z");
		condition.finish();
		// a boolean on one side makes the 0 or 1 on the other side a boolean
		if (children[0].build().getSignature().equals("Z") || children[1].build().getSignature().equals("Z"))
		{
			children[0] = children[0].addLabel("Z");
			children[1] = children[1].addLabel("Z");
		}
		super.finish();
	}

	final Expression addLabel(String label)
	{
		children[0] = children[0].addLabel(label);
		children[1] = children[1].addLabel(label);
		if (label.equals("Z"))
		{
			// a boolean ternary yielding constants reduces to the condition itself
			String expr1 = children[0].toString();
			String expr2 = children[1].toString();
			// With stored condition !c, !c ? true : false reduces to !c, and !c ? false : true
			// reduces to c.
			if (expr1.equals("true") && expr2.equals("false"))
				return condition;
			else if (expr1.equals("false") && expr2.equals("true"))
				return condition.negate();
		}
		return this;
	}

	/**
	 * Does this choose between the constants 1 and 0, so that it is
	 * really a boolean?
	 */
	final boolean isFlag()
	{
		String expr1 = children[0].toString();
		String expr2 = children[1].toString();
		return (expr1.equals("1") || expr1.equals("true")) && (expr2.equals("0") || expr2.equals("false"))
			|| (expr1.equals("0") || expr1.equals("false")) && (expr2.equals("1") || expr2.equals("true"));
	}
}
