package unnamed;

final class ComparisonRewriter extends Rule {
	
	final GraphNode apply(GraphNode op, final CodeContext code) {
		
		NamedSlot compare;
		Expression left;
		
		if (op instanceof IfOp) compare = (NamedSlot)op;
		else return null;
		
		if ((op = code.resolve(op)) instanceof Expression)
				left = (Expression)op;
		else return null;
		
		Expression result = left;
		op = left.operand;
		if (op instanceof ConstructorCallOp) ((ConstructorCallOp)op).setOperator(compare.getName());
		else if (result.build().getSignature().equals("Z")) {
			
			if (compare.getName().equals("==")) result = result.negate();
			else if (!compare.getName().equals("!=")) return null;
		}
		else {
			op = new PushConst(0, 0, "I", "0");
			Expression[] sub = { left, new Expression(op, new Expression[0]) };
			
			op = new BinaryOp(compare.getEnd(), 0, "Z", compare.getName());
			result = new Expression(op, sub);
		}
		// a float comparison that jumps for NaN is the negation of the opposite comparison
		if (left.operand instanceof ConstructorCallOp && ((ConstructorCallOp)left.operand).negateForNaN(compare.getName())) {
			
			final Expression[] opposite = { left };
			result = new Expression(new UnaryOp(compare.getEnd(), 0, "Z", "!"), opposite);
		}
		applications++;
		
		op = new BinaryOpNode(result, compare.getChild(0), compare.getChild(1));
		op = ((BinaryOpNode)op).copyRange(left);
		
		code.discard(left);
		code.discard(compare);
		return code.register(op);
	}
}
