/*
 * An assignment or compound operator applied to a left side, such as x = e or x += e. build types
 * the operand from the left side for plain = and returns a BinaryExpression whose type comes from
 * the right side.
 */
package unnamed;

class OperatorExpression extends Expression {
    Expr lhs;
    /**
     * Used only to supply the length.
     */
    GraphNode value;
    String operator;
    Expression operand;

OperatorExpression(Expr lhs,GraphNode value,String operator,Expression operand) {
        this.lhs = lhs;
        this.value = value;
        this.operator = operator;
        this.operand = operand;
    }

public final int getLength() {
        return value.getLength();
    }

public final Stack apply(Stack stack) {
        return stack.push(this.build());
    }

public Expr build() {
        // create operator expression
        if (operator.equals("="))
            // the variable's type may be known only now
            operand = operand.addLabel(lhs.getSignature());
        Expr rhs = operand.build();
        return new BinaryExpression(rhs.getSignature(),lhs,rhs,operator,11);
    }

/**
 * Matches by printed text: the whole expression, the left side, or recursively something inside
 * the operand. For example, i = i + 1 contains i.
 */
final boolean containsOperand(Expr expr) {
        if (this.toString().equals(expr.toString()))
            return true;
        if (lhs.toString().equals(expr.toString()))
            return true;
        if (operand != null)
            return operand.containsOperand(expr);
        return false;
    }

public int getPopCount() { return 1; }

/**
 * The index is ignored, since the operand is the only child.
 */
final Expression getChild2(int n) {
        return operand;
    }

public final void finish() {
        if (this.operand != null) {
            // Compound operators on a char variable type the operand as int, while plain = uses
            // the variable's own type. For example, c += 1 with c of type C labels the operand I.
            operand = operand.addLabel(operator.equals("=") || !lhs.getSignature().equals("C") ? lhs.getSignature() : "I");
            operand.finish();
        }
    }

final Expr getLhs() { return lhs; }
}
