/*
 * Renders a base expression followed by a suffix, putting the base in parentheses when its
 * precedence is below 26.
 */
package unnamed;

final class ArrayElementType extends Expr
{
	private Expr base;
	private String suffix;

	ArrayElementType(String sig, Expr base, String suffix, int precedence)
	{
		super(sig, 26);
		this.base = base;
		this.suffix = suffix;
	}

	public final String toString()
	{
		return base.toNestedString(precedence) + suffix;
	}
}
