package unnamed;

final class CompoundAssignFoldRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {

        if (!(x instanceof ExprStatement)) return null;
        ExprStatement stmt = (ExprStatement) x;
        
        GraphNode nx = stmt.expression;
        if (!(nx instanceof OperatorExpression)) return null;
        OperatorExpression rhs = (OperatorExpression) nx;
        
        FieldRef ref = null;
        if (rhs.value instanceof StringBuilderRef) {
        	StringBuilderRef refSb = (StringBuilderRef) rhs.value;
        	ref = refSb.getField();
        }
        
        if (ref == null) return null;
        
        applications++;
        ref.initializer = rhs.operand;
        
        Node result = new Marker(x);
        
        GraphNode oldResult = context.replace(result);
        
        return oldResult;
	}
}
