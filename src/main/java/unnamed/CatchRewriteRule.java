package unnamed;

final class CatchRewriteRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof MonitorEnterOp))
			return null;
		MonitorEnterOp monitorEnter = (MonitorEnterOp) node;

		GraphNode prev;
		if (!((prev = context.previous(monitorEnter)) instanceof Expression))
			return null;
		Expression lockExpr;
		String var = (lockExpr = (Expression) prev).build().toString();

		BlockStatement block = null;
		if ((prev = context.previous(lockExpr)) instanceof BlockStatement)
			prev = (block = (BlockStatement) prev)
		.children[block.children.length - 1];

		if (!(prev instanceof ExprStatement))
			return null;
		ExprStatement exprStmt;
		if (!((exprStmt = (ExprStatement) prev).expr
				instanceof OperatorExpression))
			return null;
		OperatorExpression operatorExpr;
		if (!((operatorExpr = (OperatorExpression) exprStmt.expr).lhs
				.toString().equals(var)))
			return null;
		Expression operand = null;
		if ((operand = operatorExpr.operand) == null)
			return null;

		GraphNode startNode;
		if (!((startNode = context.nodeAt(monitorEnter.getChild(0)))
				instanceof Statement))
			return null;
		Statement startStmt;
		int startPc = (startStmt = (Statement) startNode).getEnd();

		ExceptionEntry[] lockTable = context.getExceptionHandlers();
		int lockEntry = -1;
		for (int i = 0; lockEntry < 0 && i < lockTable.length; i++) {
			ExceptionEntry entry;
			if ((entry = lockTable[i]).startPc == startPc
					&& lockTable[i].getClassName().equals("<anyException>"))
				lockEntry = i;
		}
		if (lockEntry < 0)
			return null;

		ExceptionEntry entry;
		GraphNode startNode2;
		if (!((startNode2 = context.nodeAt((entry = lockTable[lockEntry])
				.handlerPc)) instanceof Expression))
			return null;
		Expression expr2;
		if (!(expr2 = (Expression) startNode2).build().toString().equals(var))
			return null;

		GraphNode jumpNode;
		if (!((jumpNode = context.next(expr2)) instanceof UnlockStatement))
			return null;
		UnlockStatement jump = (UnlockStatement) jumpNode;

		GraphNode throwNode;
		if (!((throwNode = context.next(jump)) instanceof ThrowOp))
			return null;
		ThrowOp throwOp = (ThrowOp) throwNode;

		PopOp popOp = null;
		Expression expr3;
		UnlockStatement gotoNode;
		EndFinalize returnOp = null;
		if (startStmt.getChild(0) < 0) {
			int nextPc;
			if ((nextPc = context.nextFragmentIndex(throwOp.getEnd())) < 0)
				return null;

			if (!((prev = context.nodeAt(nextPc)) instanceof PopOp))
				return null;
			popOp = (PopOp) prev;

			if (!((prev = context.next(popOp)) instanceof Expression))
				return null;
			if (!(expr3 = (Expression) prev).build().toString().equals(var))
				return null;

			if (!((prev = context.next(expr3)) instanceof UnlockStatement))
				return null;
			gotoNode = (UnlockStatement) prev;

			if (!((prev = context.next(gotoNode)) instanceof EndFinalize))
				return null;
			returnOp = (EndFinalize) prev;
		} else {
			if (!((prev = context.nodeAt(startStmt.getChild(0)))
					instanceof Expression))
				return null;
			if (!(expr3 = (Expression) prev).build().toString().equals(var))
				return null;

			if (!((prev = context.next(expr3)) instanceof UnlockStatement))
				return null;
			gotoNode = (UnlockStatement) prev;
		}

		applications++;
		MethodContext method = context.getMethod();
		Expr expr = lockExpr.build();
		int index = monitorEnter.getEnd();
		if (!method.complete && expr instanceof LocalVariableRef)
			method.setLocalType(((LocalVariableRef) expr).index, index, "<temporary>", 'T');
		startStmt.decrement();
		if ((prev = context.nodeAt((entry = lockTable[lockEntry]).endPc)) != null)
			prev.decrement();
		SynchronizedStatement ifStmt;
		(ifStmt = new SynchronizedStatement(operand, startStmt)).linkTo(gotoNode);

		if (block != null) {
			Statement[] stmts = new Statement[block.children.length - 1];
			for (int i = 0; i < stmts.length; i++)
				stmts[i] = block.children[i];
			context.remove(block);
			context.add(new BlockStatement(stmts));
		} else
			context.remove(exprStmt);
		context.remove(lockExpr);
		context.remove(monitorEnter);
		context.remove(startStmt);

		context.remove(expr3);
		context.remove(gotoNode);

		context.remove(expr2);
		context.remove(jump);
		context.remove(throwOp);
		context.remove(popOp);
		context.remove(returnOp);

		return context.add(ifStmt);
	}
}
