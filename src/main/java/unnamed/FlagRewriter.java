package unnamed;

final class FlagRewriter extends Rule {
	
	final GraphNode apply(final GraphNode op, final CodeContext code) {
		
		Expression holder;
		if (op instanceof ExprStatement) {
			
			final ExprStatement stmt = (ExprStatement)op;
			holder = stmt.expr;
		}
		else if (op instanceof Expression) holder = (Expression)op;
		else return null;
		
		if (!(holder.operand instanceof BinaryOp)) return null;
		
		PushConst constant = null;
		for (int param = 0; param < 2 && constant == null; param++) {
			
			final Expression arg = holder.getChild2(param);
			
			if (arg.operand instanceof PushConst) {
				
				constant = (PushConst)arg.operand;
				if (constant.isFlagged()) constant = null;
			}
		}
		
		if (constant == null || constant.flag) return null;
		else {
			applications++;
			constant.flag = true;
		}
		return op;
	}
}
