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
		if (op instanceof ConstructorCallOp) ((ConstructorCallOp)op).setDescriptor(compare.getName());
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
		applications++;
		
		op = new BinaryOpNode(result, compare.getChild(0), compare.getChild(1));
		op = (GraphNode)((BinaryOpNode)op).copyRange(left);
		
		code.discard(left);
		code.discard(compare);
		return code.register(op);
	}
}
