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
        // Only a constant: a static final field set in <clinit> gets it
        // as its initializer (other code would then run out of order);
        // an instance field whose ConstantValue already prints it loses
        // the constructor's store
        if (!rhs.operator.equals("=") || !isConstant(rhs.operand)) return null;
        if (!((PopFieldInstruction) rhs.value).isStatic
        		&& ref.constantValue == null) return null;
        
        applications++;
        ref.initializer = rhs.operand;
        
        Node result = new Marker(x);
        
        GraphNode oldResult = context.replace(result);
        
        return oldResult;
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
