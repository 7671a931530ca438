package unnamed;

class OperatorExpression extends Expression {
    Expr lhs;
    GraphNode value;
    String operator;
    Expression operand;

OperatorExpression(Expr lhs,GraphNode value,String operator,Expression operand) {
        this.lhs = lhs;
        this.value = value;
        this.operator = operator;
        this.operand = operand;
    }

public final int lastLevel() {
        return value.lastLevel();
    }

public final Stack visit(Stack stack) {
        return stack.push(this.toExpression());
    }

public Expr toExpression() {
        // create operator expression
        Expr rhs = operand.toExpression();
        Expr expr = new BinaryComparison(rhs.getType(),lhs,rhs,operator,11);
        return expr;
    }

final boolean matches(Expr expr) {
        if (this.toString().equals(expr.toString()))
            return true;
        if (lhs.toString().equals(expr.toString()))
            return true;
        if (operand != null)
            return operand.matches(expr);
        return false;
    }

public int getArity() { return 1; }

final Expression getOperand(int n) {
        return operand;
    }

public final void resolve() {
        if (this.operand != null) {
            operand = operand.substitute(lhs.getType());
            operand.resolve();
        }
    }

final Expr getLhs() { return lhs; }
}
