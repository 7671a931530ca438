package unnamed;

class Expr
{
	protected String signature;
	protected int size;
	
	Expr(String sig, int size)
	{
		super();
		this.signature = sig;
		this.size = size;
	}

	String getSignature()
	{
		return signature;
	}

	final int getSize()
	{
		if (signature.equals("J"))
			return 2;
		else if (signature.equals("D"))
			return 2;
		return 1;
	}

	final String toNestedString(int action)
	{
		if (action > size)
			return "(" + toString() + ")";
		else
			return toString();
	}
}
