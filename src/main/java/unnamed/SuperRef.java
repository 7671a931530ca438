/*
 * Wraps a target expression and prints it prefixed with "super.".
 */
package unnamed;

final class SuperRef extends Expr
{
    private Expr target;

    SuperRef(Expr target)
    {
        // Reuses the target's signature, so a null target throws here.
        super(target.getSignature(), 26);
        this.target = target;
    }

    public final String toString()
    {
        return "super." + target;
    }
}
