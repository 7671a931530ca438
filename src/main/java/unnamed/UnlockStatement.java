/*
 * An operation one unit long that pops one stack value and prints as unlock; the opcode argument
 * is not used.
 */
package unnamed;

import java.io.PrintStream;

final class UnlockStatement extends Operation
{
	UnlockStatement(int position, int opcode)
	{
		super(position, 1);
	}

	public final int getPopCount()
	{
		return 1;
	}

	public final Stack apply(Stack stack)
	{
		stack = stack.pop();
		return stack;
	}

	final void print(PrintStream out)
	{
		out.println("unlock");
	}
}
