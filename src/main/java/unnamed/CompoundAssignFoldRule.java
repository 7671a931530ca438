package unnamed;

final class CompoundAssignFoldRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {

        if (!(x instanceof ExprStatement)) return null;
        ExprStatement stmt = (ExprStatement) x;
        
        GraphNode nx = stmt.expr;
        if (!(nx instanceof OperatorExpression)) return null;
        OperatorExpression rhs = (OperatorExpression) nx;
        
        FieldInfo ref = null;
        if (rhs.value instanceof ValueOp) {
        	ValueOp refSb = (ValueOp) rhs.value;
        	ref = refSb.getFieldInfo();
        }
        
        if (ref == null) return null;
        
        applications++;
        ref.initializer = rhs.operand;
        
        Node result = new Marker(x);
        
        GraphNode oldResult = context.replace(result);
        
        return oldResult;
	}
}
