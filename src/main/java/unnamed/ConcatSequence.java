/*
 * Base for operations that push one value; subclasses decide which operations match.
 */
package unnamed;

abstract class ConcatSequence extends Operation
{
	ConcatSequence(int position, int size)
	{
		super(position, size);
	}

	public final int getPushCount()
	{
		return 1;
	}

	abstract boolean matches(Operation operation);
}
