/*
 * Swaps the top two stack entries.
 */
package unnamed;

import java.io.PrintStream;

final class StringBuilderInit extends Operation
{
	StringBuilderInit(int position, int opcode)
	{
		super(position, 1);
	}

	public final int getPopCount()
	{
		return 2;
	}

	public final int getPushCount()
	{
		return 2;
	}

	public final Stack apply(Stack stack)
	{
		Expr p1 = stack.getItem(0);
		Expr p2 = stack.getItem(1);
	    // Item 0 is the top, so pushing it first and the old second entry last swaps them: x, y
	    // with y on top becomes y, x with x on top.
	    stack=stack.skip(2);
		stack=stack.push(p1);
		stack=stack.push(p2);
		return stack;
	}

	final void print(PrintStream os)
	{
		os.println("swap");
	}
}
