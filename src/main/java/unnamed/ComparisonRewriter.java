package unnamed;

final class ComparisonRewriter extends Rule {
	
	final GraphNode apply(GraphNode op, final CodeContext code) {
		
		ComparisonOp compare;
		Expression left;
		
		if (op instanceof IfOp) compare = (ComparisonOp)op;
		else return null;
		
		if ((op = code.resolve(op)) instanceof Expression)
				left = (Expression)op;
		else return null;
		
		Expression result = left;
		op = left.getNode();
		if (op instanceof ConstructorCallOp) ((ConstructorCallOp)op).setDescriptor(compare.getOperator());
		else if (result.getType().getDescriptor().equals("Z")) {
			
			if (compare.getOperator().equals("==")) result = result.negate();
			else if (!compare.getOperator().equals("!=")) return null;
		}
		else {
			op = new Literal(0, 0, "I", "0");
			Expression[] sub = { left, new Expression(op, new Expression[0]) };
			
			op = new Descriptor(compare.getOwner(), 0, "Z", compare.getOperator());
			result = new Expression(op, sub);
		}
		applications++;
		
		op = new BinaryOpNode(result, compare.getOperand(0), compare.getOperand(1));
		op = (GraphNode)((BinaryOpNode)op).build(left);
		
		code.discard(left);
		code.discard(compare);
		return code.register(op);
	}
}
