/*
 * A final SizedNode that only hands its opcode to the superclass constructor.
 */
package unnamed;

public final class ImmediateByteOp extends SizedNode
{
    ImmediateByteOp(int opcode)
    {
        super(opcode);
    }
}
