/*
 * Node holding an int operand, passed unchanged to the SizedNode constructor.
 */
package unnamed;

public final class IntOperandNode extends SizedNode
{
	IntOperandNode(int operand) {
		super(operand);
	}	
}
