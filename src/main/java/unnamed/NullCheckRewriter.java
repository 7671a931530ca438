package unnamed;

final class NullCheckRewriter extends Rule {
	
	final GraphNode apply(final GraphNode check, final CodeContext code) {
		
		final int operands;
		if (check instanceof CompareIfInstruction) operands = 2;
		else if (check instanceof IfNullBranch) operands = 1;
		else return null;
		
		final NamedSlot compare = (NamedSlot)check;
		final Expression[] sub = new Expression[2];
		
		GraphNode op = check;
		for (int o = 0; o < operands; o++) {
			
			if ((op = code.resolve(op)) instanceof Expression)
					sub[operands - o - 1] = (Expression)op;
			else return null;
		}
		applications++;
		
		if (operands < 2) {
			
			op = new PushConst(0, 0, "A", "null");
			sub[1] = new Expression(op, new Expression[0]);
		}
		
		// two flags compared are two booleans compared
		if (operands == 2 && sub[0] instanceof TernaryBuilder && ((TernaryBuilder)sub[0]).isFlag()
				&& sub[1] instanceof TernaryBuilder && ((TernaryBuilder)sub[1]).isFlag())
			for (int o = 0; o < operands; o++) sub[o] = sub[o].addLabel("Z");
		// an int constant compared with a char reads as a char literal
		for (int o = 0; o < operands; o++) sub[o] = charLiteral(sub[o], sub[1 - o]);
		
		op = new BinaryOp(compare.getEnd(), 0, "Z", compare.getName());
		final Expression expr = new Expression(op, sub);
		
		op = new BinaryOpNode(expr, compare.getChild(0), compare.getChild(1));
		op = ((BinaryOpNode)op).copyRange(sub[0]);
		
		code.discard(compare);
		for (int o = 0; o < operands; o++) code.discard(sub[o]);
		
		return code.register(op);
	}
	
	private static Expression charLiteral(final Expression value, final Expression other) {
		
		if (!(value.operand instanceof PushConst) || !other.build().getSignature().equals("C")) return value;
		try {
			final int c = Integer.parseInt(value.toString());
			if (c >= 0 && c <= Character.MAX_VALUE) return value.addLabel("C");
		}
		catch (NumberFormatException e) {
		}
		return value;
	}
}
