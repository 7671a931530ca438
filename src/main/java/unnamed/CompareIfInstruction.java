/*
 * Models a conditional jump that pops two operands and compares them with the operator kept as its
 * name; before the stack pass it marks which operands are used at this instruction's index.
 */
package unnamed;

import java.io.PrintStream;

final class CompareIfInstruction extends NamedSlot
{
	CompareIfInstruction(int position, int opcode, String type, String operator, int offset)
	{
		super(position, 3, operator, offset);
	}

	public final int getPopCount()
	{
		return 2;
	}

	public final void prepare(Stack s, CodeContext ctx)
	{
		if (input == null)
		{
			// Ordering operators mark both operands; for == and != a side is marked only when
			// exactly one of the two has signature Z.
			if (!name.equals("==") && !name.equals("!="))
			{
				context.markUsed(s.getItem(0), index);
				context.markUsed(s.getItem(1), index);
			}
			else
			{
				// only one side boolean: that side is really an int
				String sig0 = s.getItem(0).getSignature();
				String sig1 = s.getItem(1).getSignature();
				if (!sig0.equals("Z") && sig1.equals("Z"))
					context.markUsed(s.getItem(1), index);
				else if (sig0.equals("Z") && !sig1.equals("Z"))
					context.markUsed(s.getItem(0), index);
			}
			super.prepare(s, ctx);
		}
	}

	public final Stack apply(Stack s)
	{
	    return s.skip(2);
	}

	final void print(PrintStream os)
	{
		os.println("compare and if "+name + " goto " + target);
	}
}
