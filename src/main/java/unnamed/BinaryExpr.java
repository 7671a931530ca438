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
        // flag != 0 and flag == 0 on what turned out to be a boolean
        if ((operator.equals("!=") || operator.equals("=="))
            && left.getSignature().equals("Z")
            && (right.toString().equals("0") || right.toString().equals("false")))
        {
            return operator.equals("!=") ? left.toNestedString(size)
                : "!" + left.toNestedString(24);
        }
        return left.toNestedString(size) + " " + operator + " "
            + right.toNestedString(size + 1);
    }
}
