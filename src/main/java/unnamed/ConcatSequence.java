package unnamed;

abstract class ConcatSequence extends Operation
{
	ConcatSequence(int pos1, int pos2)
	{
		super(pos1, pos2);
	}

	public final int getPushCount()
	{
		return 1;
	}

	abstract boolean matches(Operation operation);
}
