/*
 * Models an instruction that pops three stack entries and pushes none, and rebuilds an
 * array-element expression from its first two operands using the stored element type.
 */
package unnamed;

import java.io.PrintStream;

final class Capture extends ValueOp
{
	protected String elementType;

	Capture(int position, int opcode, String elementType)
	{
		super(position, 1);
		this.elementType = elementType;
	}

	public final int getPopCount()
	{
		return 3;
	}

	public final Stack apply(Stack s)
	{
	    s = s.skip(3);
		return s;
	}

	final void print(PrintStream os)
	{
		os.println("pop []");
	}
	
	final Expr evaluate(Expression[] operands)
	{
		Expr e1 = operands[0].build();
		Expr e2 = operands[1].build();
		// bastore serves boolean arrays too
		if (e1.getSignature().equals("[Z"))
			return new ArrayAccess("Z", e1, e2);
		return new ArrayAccess(elementType, e1, e2);
	}
}
