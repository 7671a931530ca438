/*
 * An expression node for reading an array element; it prints the array operand nested at this
 * node's precedence, then the index in brackets.
 */
package unnamed;

final class ArrayAccess extends Expr
{
    private Expr array;
    private Expr index;

    ArrayAccess(String descriptor, Expr array, Expr index)
    {
        super(descriptor, 26);
        this.array = array;
        this.index = index;
    }

    public final String toString()
    {
        return this.array.toNestedString(this.precedence) + "[" + this.index + "]";
    }
}
