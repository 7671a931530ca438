/*
 * Base of rendered expressions, holding a type signature and a precedence that decides
 * parenthesization.
 */
package unnamed;

class Expr
{
	protected String signature;
	protected int precedence;
	
	Expr(String sig, int precedence)
	{
		super();
		this.signature = sig;
		this.precedence = precedence;
	}

	String getSignature()
	{
		return signature;
	}

	final int getSize()
	{
		// long and double take two JVM stack slots; every other signature takes one.
		if (signature.equals("J"))
			return 2;
		else if (signature.equals("D"))
			return 2;
		return 1;
	}

	final String toNestedString(int outerPrecedence)
	{
		// Example: a ternary at precedence 12 nested under an outer 26 prints as (a ? b : c).
		if (outerPrecedence > precedence)
			return "(" + toString() + ")";
		else
			return toString();
	}
}
