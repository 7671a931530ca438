package unnamed;

final class BinaryExpr extends BinaryNode
{
    BinaryExpr(String type, Expr left, Expr right, String operatorName,
               int parentSize)
    {
        super(type, left, right, operatorName, parentSize);
    }

    public final String toString()
    {
        return left.toNestedString(size) + " " + operator + " "
            + right.toNestedString(size + 1);
    }
}
