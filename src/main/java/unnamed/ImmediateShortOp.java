/*
 * A final SizedNode that only hands its opcode to the superclass constructor.
 */
package unnamed;

public final class ImmediateShortOp extends SizedNode
{
    ImmediateShortOp(int opcode)
    {
        super(opcode);
    }
}
