/*
 * Adapts an expression into a statement: the source range, length and finishing all come from the
 * wrapped expression, and printing builds its Expr form on demand.
 */
package unnamed;

import java.io.PrintStream;

class ExprStatement extends Statement
{
    Expression expr;
    
    ExprStatement(Expression expr)
    {
        copyRange(expr);
        linkTo(expr);
        this.expr = expr;
    }

    public final int getLength()
    {
        return expr.getLength();
    }
    
    public void finish()
    {
        expr.finish();
    }
    
    public Expr getExpression()
    {
        // Both toString and dump print through this build call.
        return expr.build();
    }
    
    public String toString()
    {
        return getExpression().toString();
    }
    
    public void dump(PrintStream out, int depth)
    {
        out.println(indent(depth) + this + ";");
    }
}
