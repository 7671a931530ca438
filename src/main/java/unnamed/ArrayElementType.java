package unnamed;

final class ArrayElementType extends Expr
{
	private Expr base;
	private String suffix;

	ArrayElementType(String sig, Expr base, String ty, int dims)
	{
		super(sig, 26);
		this.base = base;
		this.suffix = ty;
	}

	public final String toString()
	{
		return base.toNestedString(size) + suffix;
	}
}
