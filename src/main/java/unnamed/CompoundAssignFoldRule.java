package unnamed;

/**
 * Turns a store of a constant into a field into that field's initializer. A Marker is left where
 * the store was.
 */
final class CompoundAssignFoldRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {

        if (!(x instanceof ExprStatement)) return null;
        ExprStatement stmt = (ExprStatement) x;
        
        GraphNode nx = stmt.expr;
        if (!(nx instanceof OperatorExpression)) return null;
        OperatorExpression assign = (OperatorExpression) nx;
        
        FieldInfo ref = null;
        if (assign.value instanceof ValueOp) {
        	ref = ((ValueOp) assign.value).getFieldInfo();
        }
        
        if (ref == null) return null;
        // Only a constant: a static final field set in <clinit> gets it
        // as its initializer (other code would then run out of order);
        // an instance field whose ConstantValue already prints it loses
        // the constructor's store
        if (!assign.operator.equals("=") || !isConstant(assign.operand)) return null;
        if (!((PopFieldInstruction) assign.value).isStatic
        		&& ref.constantValue == null) return null;
        
        applications++;
        ref.initializer = assign.operand;
        
        Node result = new Marker(x);
        
        return context.replace(result);
	}

	// A literal, or an array of literals
	private static boolean isConstant(Expression e) {
		if (!(e instanceof ArrayExpression || e.operand instanceof PushConst
				|| e.operand instanceof PushLocalOp || e.operand instanceof FieldRef))
			return false;
		for (int i = 0; i < e.children.length; i++)
			if (!isConstant(e.children[i]))
				return false;
		return true;
	}
}
