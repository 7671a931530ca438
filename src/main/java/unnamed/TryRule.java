package unnamed;

/**
 * Makes a try with its catch clauses from the typed entries that share this statement's start and
 * the first such entry's end. All other entries stay in the table.
 */
final class TryRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof Statement) || node.getDepth() < 2) return null;
		Statement startStmt;
		int startPc = (startStmt = (Statement) node).getEnd();
		int endPc = node.getChild(0);

		ExceptionEntry[] table = context.getExceptionHandlers();
		int finalPc = -1;
		int count = 0;
		int taken = 0;
		for (int i = 0; i < table.length; i++) {
			ExceptionEntry entry;
			// Names that start with "<" are finally or lock entries, such as "<anyException>", not
			// catches.
			if ((entry = table[i]).startPc != startPc
					|| table[i].getClassName().startsWith("<")) continue;
			// The first typed entry fixes the end. Entries with another end belong to another try.
			if (finalPc < 0) finalPc = (entry = table[i]).endPc;
			if ((entry = table[i]).endPc != finalPc) continue;
			// the body is whole only when it does not go on inside the range
			if (node.getChild(0) > startPc && node.getChild(0) < finalPc) return null;
			// a finally (or lock) of the same start whose handler comes first
			// is inside this catch: it is made first
			for (int j = 0; j < table.length; j++)
				if (table[j].startPc == startPc && table[j].getClassName().startsWith("<")
						&& table[j].handlerPc < table[i].handlerPc) return null;

			// catch (A | B e): another entry for the same handler joins its clause
			++taken;
			boolean again = false;
			for (int j = 0; j < i; j++)
				if (table[j].startPc == startPc && table[j].endPc == finalPc
						&& table[j].handlerPc == table[i].handlerPc) again = true;
			if (again) continue;

			GraphNode classExpr;
			if (!((classExpr = context.nodeAt((entry = table[i]).handlerPc)) instanceof PopOp)
					&& !(classExpr instanceof DropOp)) return null;
			// catch (E e) {}: the stored exception goes straight to a join
			boolean empty = classExpr instanceof PopOp && classExpr.getChildCount() == 1
					&& context.next(classExpr) == null;
			if (!empty && (classExpr instanceof PopOp
					|| context.next(classExpr) != null)
					&& !((classExpr = context.next(classExpr)) instanceof Statement)) return null;
			// the try body does not go on: what follows that only this catch
			// reaches (a rethrow, a return) belongs to it, so wait for the chain
			GraphNode after = classExpr.getChild(0) < 0 ? null
					: context.nodeAt(classExpr.getChild(0));
			if (node.getChild(0) < 0 && after != null && after.getDepth() == 1) return null;
			// If the body does not go on, the first catch sets where the try goes on, and every
			// later catch must go there too or end.
			if (endPc < 0) endPc = classExpr.getChild(0);
			if (classExpr.getChild(0) >= 0 && classExpr.getChild(0) != endPc) return null;
			++count;
		}
		if (count == 0) return null;

		applications++;
		CatchClause[] clauses = new CatchClause[count];
		// Multi-catch entries that get joined count as taken, so only the entries that are not
		// taken are kept.
		ExceptionEntry[] exceptions = new ExceptionEntry[table.length - taken];
		int clauseCount = 0;
		int exCount = 0;
		for (int i = 0; i < table.length; i++) {
			ExceptionEntry entry;
			if ((entry = table[i]).startPc != startPc
					|| table[i].endPc != finalPc
					|| table[i].getClassName().startsWith("<")) {
				exceptions[exCount++] = entry;
				continue;
			}

			// A handler that is already a clause only adds its type and gives back its marks, so
			// no new clause is made.
			int same = 0;
			while (same < clauseCount && clauses[same].getEnd() != table[i].handlerPc) same++;
			if (same < clauseCount) {
				// The first entry for this handler starts the list: "A | B", then "A | B | C".
				int j = 0;
				while (table[j].handlerPc != table[i].handlerPc) j++;
				clauses[same].types = (clauses[same].types != null ? clauses[same].types
						: table[j].getClassName()) + " | " + table[i].getClassName();
				startStmt.decrement();
				CatchRewriteRule.unmarkEnd(table[i], context);
				continue;
			}

			GraphNode classExpr = context.nodeAt((entry = table[i])
			  .handlerPc);
			context.remove(classExpr);

			GraphNode contents;
			Statement body = null;
			if ((contents = context.next(classExpr)) != null) {
				context.remove(contents);
				body = (Statement) contents;
			} else
				contents = classExpr;
			if (body == null && classExpr instanceof PopOp) {
				// catch (E e) {}: an empty body, where e is stored
				body = new Marker(null);
				body.setEnd(classExpr.getEnd() + ((PopOp) classExpr).getSize());
			}

			CatchClause clause;
			// javac leaves an unused catch variable out of its table: name it here
			if (classExpr instanceof PopOp
					&& (contents != classExpr || !context.getMethod().complete))
				clause = new CatchClause(body);
			else {
				ScopedName type;
				type = context.getMethod().nameForType(entry.getDescriptor());
				clause = new CatchClause(body, entry.getClassName(),
						type);
			}
			clause.copyRange(classExpr);

			clauses[clauseCount++] = clause;

			// Each clause gives back its entry's start mark, its end mark if it has one, and its
			// mark on where the catch goes on.
			startStmt.decrement();
			GraphNode endNode;
			if (table[i].endMarked && (endNode = context.nodeAt(table[i].endPc)) != null) endNode.decrement();
			if (contents.getChild(0) >= 0)
				context.nodeAt(contents.getChild(0)).decrement();
		}
		// The region goes on at endPc, which is a new reference unless the body already went
		// there.
		if (endPc >= 0 && startStmt.getChild(0) != endPc)
			context.nodeAt(endPc).increment();
		TryRegion region;
		(region = new TryRegion(startStmt, clauses, null)).setChild(0, endPc);

		context.setExceptionHandlers(exceptions);
		context.remove(startStmt);
		return context.add(region);
	}
}
