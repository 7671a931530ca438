/*
 * Renders a binary expression as Java text, folding a boolean compared with 0 or false into the
 * bare operand or its negation.
 */
package unnamed;

final class BinaryExpr extends BinaryNode
{
    BinaryExpr(String type, Expr left, Expr right, String operatorName,
               int precedence)
    {
        super(type, left, right, operatorName, precedence);
    }

    public final String toString()
    {
        // flag != 0 and flag == 0 on what turned out to be a boolean
        if ((operator.equals("!=") || operator.equals("=="))
            && left.getSignature().equals("Z")
            && (right.toString().equals("0") || right.toString().equals("false")))
        {
            // For example, with a left side of signature Z, "flag == false" prints as "!flag", and
            // the negated operand is nested at precedence 24.
            return operator.equals("!=") ? left.toNestedString(precedence)
                : "!" + left.toNestedString(24);
        }
        // The left operand is nested at the operator's own precedence and the right one at one
        // level above it.
        return left.toNestedString(precedence) + " " + operator + " "
            + right.toNestedString(precedence + 1);
    }
}
