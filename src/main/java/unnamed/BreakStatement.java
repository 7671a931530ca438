package unnamed;

final class BreakStatement extends BranchStatement
{
	BreakStatement(int fragIndex, ConstantInfo entry)
	{
		super(fragIndex, entry, "break");
	}
}
