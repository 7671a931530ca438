package unnamed;

/**
 * An expression printed as a fixed prefix, such as a cast, in front of an inner expression.
 */
final class PrefixedExpr extends Expr
{
    /**
     * The inner expression
     */
    private Expr inner;
    
    /**
     * The prefix to insert; e.g. "(int)"
     */
    private String prefix;
    
    PrefixedExpr(String type, Expr expr, String prefix, int priority)
    {
        super(type, priority);
        this.inner = expr;
        this.prefix = prefix;
    }

    public final String toString()
    {
        // The inner expression is nested at this expression's precedence, so a looser inner
        // expression like a + b is treated as nested under the cast.
        return prefix + inner.toNestedString(precedence);
    }
}
