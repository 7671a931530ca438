package unnamed;

final class AssignmentStatement extends ExprStatement {
    private LocalVar target;

AssignmentStatement(LocalVar target,Expression expr) {
        super(expr);
        this.target = target;
    }

public final void resolve() {
        String type = target.descriptor;
        expr = expr.substitute(type);
        expr.resolve();
    }

public final Expr toExpression() {
        Expr lhs = new Literal(target.descriptor,target.toDeclaration().toString());
        Expr rhs = expr.toExpression();
        Expr assignment = new BinaryComparison(lhs.getType(),lhs,rhs,"=",11);
        return assignment;
    }
}
