/*
 * Marks the PushConst under an assignment's right-hand side as set. apply accepts the
 * OperatorExpression alone or inside an ExprStatement and requires both isSet() and the set field
 * to be false. It then sets the field and returns the same node.
 */
package unnamed;

final class ConstantFlagAssignRule extends Rule
{
        

        final GraphNode apply(GraphNode node, CodeContext context) {

        GraphNode nx = node;

        if (node instanceof ExprStatement) {
                nx = ((ExprStatement) node).expr;
        }

        if (!(nx instanceof OperatorExpression)) return null;

        OperatorExpression e = (OperatorExpression) nx;
        Expression e2 = e.operand;
        if (e2 == null) return null;

        // Check the constant
        GraphNode source = e2.operand;
        if (!(source instanceof PushConst)) return null;
        PushConst state = (PushConst) source;
        if (state.isSet()) return null;
        if (state.set) return null;     // Flag is already set

        // We are OK!
        applications++;

        state.set = true;

        return node;
        }
}
