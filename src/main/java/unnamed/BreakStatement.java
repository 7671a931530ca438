/*
 * A branch statement printed with the keyword "break", carrying a source line and the label it
 * targets.
 */
package unnamed;

final class BreakStatement extends BranchStatement
{
	BreakStatement(int line, ConstantInfo label)
	{
		super(line, label, "break");
	}
}
