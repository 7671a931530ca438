/*
 * A three-byte call instruction marked static, so no receiver is popped.
 */
package unnamed;

final class InvokeStaticInstruction extends Invocation
{
	InvokeStaticInstruction(int position, int opcode, int poolIndex)
	{
		super(position, 3, poolIndex);
	}

	final boolean isStatic()
	{
		return true;
	}
}
