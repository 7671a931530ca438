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
		
		PushConst ctor = null;
		for (int param = 0; param < 2 && ctor == null; param++) {
			
			final Expression arg = holder.getChild2(param);
			
			if (arg.operand instanceof PushConst) {
				
				ctor = (PushConst)arg.operand;
				if (ctor.isFlagged()) ctor = null;
			}
		}
		
		if (ctor == null || ctor.flag) return null;
		else {
			applications++;
			ctor.flag = true;
		}
		return op;
	}
}
