/*
 * Turns a stored expression into a declaration with its initializer, such as int x = e. The target
 * variable's descriptor labels the right side both in finish and again when the expression is
 * built.
 */
package unnamed;

final class AssignmentStatement extends ExprStatement {
    private LocalVar target;

AssignmentStatement(LocalVar target,Expression expr) {
        super(expr);
        this.target = target;
    }

public final void finish() {
        expr = expr.addLabel(target.descriptor);
        expr.finish();
    }

public final Expr getExpression() {
        Expr lhs = new Literal(target.descriptor,target.toDeclaration().toString());
        // the variable's type may be known only now
        expr = expr.addLabel(target.descriptor);
        // Marked bare so that an array initializer prints as { ... } without its new T[] prefix,
        // since it sits in a declaration here.
        if (expr instanceof ArrayExpression)
            ((ArrayExpression) expr).bare = true;
        Expr rhs = expr.build();
        return new BinaryExpression(lhs.getSignature(),lhs,rhs,"=",11);
    }
}
