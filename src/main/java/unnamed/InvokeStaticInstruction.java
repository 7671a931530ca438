package unnamed;

final class InvokeStaticInstruction extends Invocation
{
	InvokeStaticInstruction(int size, int numLocals, int poolIndex)
	{
		super(size, 3, poolIndex);
	}

	final boolean isStatic()
	{
		return true;
	}
}
