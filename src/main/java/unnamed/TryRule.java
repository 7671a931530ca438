package unnamed;

final class TryRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof Statement) || node.getUseCount() < 2) return null;
		Statement startStmt;
		int startPc = (startStmt = (Statement) node).getIndex();
		int endPc = node.getSlot(0);

		ExceptionEntry[] table = context.exceptionEntries();
		int finalPc = -1;
		int count = 0;
		for (int i = 0; i < table.length; i++) {
			ExceptionEntry entry;
			if ((entry = table[i]).startPc != startPc
					|| table[i].typeName().equals("<anyException>")) continue;
			if (finalPc < 0) finalPc = (entry = table[i]).handlerPc;
			if ((entry = table[i]).handlerPc != finalPc) continue;

			GraphNode classExpr;
			if (!((classExpr = context.nodeAt((entry = table[i]).exceptionNode)) instanceof PopOp)
					&& !(classExpr instanceof DropOp)) return null;
			if ((classExpr instanceof PopOp
					|| context.next(classExpr) != null)
					&& !((classExpr = context.next(classExpr)) instanceof Statement)) return null;
			if (endPc < 0) endPc = classExpr.getSlot(0);
			if (classExpr.getSlot(0) >= 0 && classExpr.getSlot(0) != endPc) return null;
			++count;
		}
		if (count == 0) return null;

		applications++;
		CatchClause[] clauses = new CatchClause[count];
		ExceptionEntry[] exceptions = new ExceptionEntry[table.length - count];
		int clauseCount = 0;
		int exCount = 0;
		for (int i = 0; i < table.length; i++) {
			ExceptionEntry entry;
			if ((entry = table[i]).startPc != startPc
					|| table[i].handlerPc != finalPc) {
				exceptions[exCount++] = entry;
				continue;
			}

			GraphNode classExpr = context.nodeAt((entry = table[i])
			  .exceptionNode);
			context.remove(classExpr);

			GraphNode contents;
			Statement body = null;
			if ((contents = context.next(classExpr)) != null) {
				context.remove(contents);
				body = (Statement) contents;
			} else
				contents = classExpr;

			CatchClause clause;
			if (classExpr instanceof PopOp)
				clause = new CatchClause(body);
			else {
				ScopedName type;
				MethodInfo info;
				type = (info = context.method()).scopedName(entry.typeIndex());
				clause = new CatchClause(body, entry.typeName(),
						type);
			}
			clause.setFirst(classExpr);

			clauses[clauseCount++] = clause;

			startStmt.leave();
			GraphNode handler;
			if ((handler = context.nodeAt(table[i].handlerPc)) != null) handler.leave();
			if (contents.getSlot(0) >= 0)
				context.nodeAt(contents.getSlot(0)).leave();
		}
		if (endPc >= 0 && startStmt.getSlot(0) != endPc)
			context.nodeAt(endPc).enter();
		TryRegion region;
		(region = new TryRegion(startStmt, clauses, null)).setSlot(0, endPc);

		context.setExceptionEntries(exceptions);
		context.remove(startStmt);
		return context.add(region);
	}
}
