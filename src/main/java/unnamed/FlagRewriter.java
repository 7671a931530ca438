package unnamed;

final class FlagRewriter extends Rule {
	
	final GraphNode apply(final GraphNode op, final CodeContext code) {
		
		Expression holder;
		if (op instanceof ExprStatement) {
			
			final ExprStatement stmt = (ExprStatement)op;
			holder = stmt.expression;
		}
		else if (op instanceof Expression) holder = (Expression)op;
		else return null;
		
		if (!(holder.getNode() instanceof Descriptor)) return null;
		
		FlagHolder ctor = null;
		for (int param = 0; param < 2 && ctor == null; param++) {
			
			final Expression arg = holder.getOperand(1);
			
			if (arg.getNode() instanceof FlagHolder) {
				
				ctor = (FlagHolder)arg.getNode();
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
