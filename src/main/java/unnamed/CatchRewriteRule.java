/*
 * Rewrites monitorenter patterns into SynchronizedStatement nodes. apply takes only a
 * MonitorEnterOp. When the lock expression before it is an OperatorExpression, apply hands over to
 * lockBlock. Otherwise it matches a shape where a preceding statement stores the lock and a
 * catch-any handler reloads it, unlocks and rethrows. lockBlock works over successive calls: first
 * it strips the unlock-and-jump exits and merges the handler's table entries into one, returning
 * monitorEnter itself. Once the body is a single statement, it builds the lock node. A mismatch
 * returns null before the context is edited.
 */
package unnamed;

import java.util.Vector;

final class CatchRewriteRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof MonitorEnterOp))
			return null;
		MonitorEnterOp monitorEnter = (MonitorEnterOp) node;

		GraphNode prev;
		if (!((prev = context.previous(monitorEnter)) instanceof Expression))
			return null;
		Expression lockExpr;
		// var is the text of the built lock expression; every later reload of the lock is
		// recognised by comparing its text with it.
		String var = (lockExpr = (Expression) prev).build().toString();
		if (lockExpr instanceof OperatorExpression)
			return lockBlock((OperatorExpression) lockExpr, monitorEnter, context);

		BlockStatement block = null;
		// When a block comes before the lock expression, its last child is the statement that
		// stores the lock; on success the block is rebuilt without it.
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

		// Looks for the first catch-any entry whose range starts at the body statement; that
		// entry's handler must reload the lock, unlock and throw.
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

		GraphNode unlockNode;
		if (!((unlockNode = context.next(expr2)) instanceof UnlockStatement))
			return null;
		UnlockStatement handlerUnlock = (UnlockStatement) unlockNode;

		GraphNode throwNode;
		if (!((throwNode = context.next(handlerUnlock)) instanceof ThrowOp))
			return null;
		ThrowOp throwOp = (ThrowOp) throwNode;

		PopOp popOp = null;
		Expression expr3;
		UnlockStatement unlock;
		EndFinalize returnOp = null;
		// A body with no successor (child 0 negative) has its normal exit in the fragment after
		// the throw: pop, reload, unlock, EndFinalize. Otherwise the successor itself reloads and
		// unlocks.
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
			unlock = (UnlockStatement) prev;

			if (!((prev = context.next(unlock)) instanceof EndFinalize))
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
			unlock = (UnlockStatement) prev;
		}

		applications++;
		MethodContext method = context.getMethod();
		Expr expr = lockExpr.build();
		int index = monitorEnter.getEnd();
		// While the method's local table is incomplete, the lock slot is typed as a temporary from
		// the monitorenter on; otherwise hideTemporary keeps the existing variable undeclared.
		if (!method.complete && expr instanceof LocalVariableRef)
			method.setLocalType(((LocalVariableRef) expr).slot, index, "<temporary>", 'T');
		else if (expr instanceof LocalVariableRef)
			hideTemporary(method, ((LocalVariableRef) expr).slot, lockExpr.getEnd());
		// Takes back the reference the table entry's start gave the body; the next line does the
		// same for the entry's end when it was marked.
		startStmt.decrement();
		if ((prev = context.nodeAt((entry = lockTable[lockEntry]).endPc)) != null && entry.endMarked)
			prev.decrement();
		SynchronizedStatement lock;
		(lock = new SynchronizedStatement(operand, startStmt)).linkTo(unlock);

		if (block != null) {
			// Copies every child but the last, which is the lock store being absorbed.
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
		context.remove(unlock);

		context.remove(expr2);
		context.remove(handlerUnlock);
		context.remove(throwOp);
		context.remove(popOp);
		context.remove(returnOp);

		return context.add(lock);
	}

	/**
	 * synchronized as javac 1.4 and later compile it: t = x (dup, astore);
	 * monitorenter; the body; t; monitorexit; goto on; and a catch-any
	 * handler that also covers itself: astore e; t; monitorexit; throw e.
	 * A body that returns a value leaves it on the stack over the exit.
	 */
	private GraphNode lockBlock(OperatorExpression lockExpr, MonitorEnterOp monitorEnter,
			CodeContext context) {
		// Only a plain assignment t = x with a value on the right is a lock store.
		if (!lockExpr.operator.equals("=") || lockExpr.operand == null)
			return null;
		String var = lockExpr.lhs.toString();
		int startPc = monitorEnter.getChild(0);

		ExceptionEntry[] lockTable = context.getExceptionHandlers();
		int handlerPc = -1;
		for (int i = 0; handlerPc < 0 && i < lockTable.length; i++)
			if (lockTable[i].startPc == startPc
					&& lockTable[i].getClassName().equals("<anyException>"))
				handlerPc = lockTable[i].handlerPc;
		if (handlerPc < 0)
			return null;

		// The handler must be a PopOp storing the exception, then a load of t, then an unlock with
		// a single successor that is a ThrowStatement.
		GraphNode popOp = context.nodeAt(handlerPc);
		if (!(popOp instanceof PopOp))
			return null;
		GraphNode expr2 = context.next(popOp);
		if (!(expr2 instanceof Expression) || !expr2.toString().equals(var))
			return null;
		GraphNode handlerUnlock = context.next(expr2);
		if (!(handlerUnlock instanceof UnlockStatement) || handlerUnlock.getChildCount() != 1)
			return null;
		GraphNode throwStmt = context.nodeAt(handlerUnlock.getChild(0));
		if (!(throwStmt instanceof ThrowStatement))
			return null;

		// first the exits go: each is t; monitorexit; before a return or a
		// goto past the handler, and each may have its own part of the
		// table; one entry stays, from the body to the normal exit
		int endPc = handlerPc;
		int parts = 0;
		Vector exits = new Vector();
		for (InsnIterator it = context.iterator(); it.hasNext();) {
			GraphNode n = it.next();
			// An exit is a load of t inside [startPc, handlerPc) whose single successor is an
			// unlock with a single successor.
			if (n.getEnd() >= startPc && n.getEnd() < handlerPc && n instanceof Expression
					&& n.getChildCount() == 1
					&& context.nodeAt(n.getChild(0)) instanceof UnlockStatement
					&& context.nodeAt(n.getChild(0)).getChildCount() == 1
					&& n.toString().equals(var)) {
				exits.addElement(n);
				// the last exit is the normal one, if it goes past the handler
				int to = context.nodeAt(n.getChild(0)).getChild(0);
				// Each exit found overwrites endPc: with handlerPc 30, an unlock jumping to 50
				// gives 50, and one jumping to 20 gives 30.
				endPc = to > handlerPc ? to : handlerPc;
			}
		}
		// parts counts every entry sharing this handler, including any that cover the handler
		// itself.
		for (int i = 0; i < lockTable.length; i++)
			if (lockTable[i].handlerPc == handlerPc)
				parts++;
		if (exits.size() > 0 || parts > 1) {
			applications++;
			// The entry starting at startPc is kept as first; every other entry for this handler
			// gives back its start and end marks.
			int first = -1;
			for (int i = 0; i < lockTable.length; i++)
				if (lockTable[i].handlerPc != handlerPc)
					continue;
				else if (first < 0 && lockTable[i].startPc == startPc)
					first = i;
				else {
					unmark(context.nodeAt(lockTable[i].startPc));
					unmarkEnd(lockTable[i], context);
				}
			unmarkEnd(lockTable[first], context);
			// Drops all but one entry of this handler: 5 entries, 3 of them for it, leave 3.
			ExceptionEntry[] table = new ExceptionEntry[lockTable.length - parts + 1];
			int count = 0;
			for (int i = 0; i < lockTable.length; i++)
				if (lockTable[i].handlerPc != handlerPc || i == first)
					table[count++] = lockTable[i];
			context.setExceptionHandlers(table);
			for (int i = 0; i < exits.size(); i++) {
				GraphNode exit = (GraphNode) exits.elementAt(i);
				GraphNode unlock = context.nodeAt(exit.getChild(0));
				// An exit at startPc means the block is empty, so a Marker takes the place of the
				// load and the unlock.
				if (exit.getEnd() == startPc) {
					// nothing in the block: an empty statement stands for it
					Marker empty = new Marker(unlock);
					empty.copyRange(exit);
					context.remove(exit);
					context.remove(unlock);
					context.add(empty);
					continue;
				}
				// Every jump to the exit is redirected to the unlock's successor, moving one
				// reference from the exit to after per redirected child; after first loses the
				// reference the unlock held.
				GraphNode after = context.nodeAt(unlock.getChild(0));
				after.decrement();
				for (InsnIterator it = context.iterator(); it.hasNext();) {
					GraphNode n = it.next();
					for (int j = 0; j < n.getChildCount(); j++)
						if (n.getChild(j) == exit.getEnd()) {
							n.setChild(j, after.getEnd());
							after.increment();
						}
				}
				// so do the ends of other entries (an inner finally)
				for (int j = 0; j < table.length; j++)
					if (table[j].handlerPc != handlerPc && table[j].endPc == exit.getEnd()) {
						table[j].endPc = after.getEnd();
						if (table[j].endMarked)
							after.increment();
					}
				context.remove(exit);
				context.remove(unlock);
			}
			// The surviving entry now ends at the normal exit and marks that node, so later end
			// bookkeeping through unmarkEnd balances.
			lockTable[first].endPc = endPc;
			lockTable[first].endMarked = true;
			context.nodeAt(endPc).increment();
			// Returns the unchanged monitorEnter rather than a new node; the body is not built in
			// this call.
			return monitorEnter;
		}

		// then the body, once it is one statement that goes on at the end
		ExceptionEntry entry = null;
		for (int i = 0; i < lockTable.length; i++)
			if (lockTable[i].handlerPc == handlerPc)
				entry = lockTable[i];
		// a try that starts with the block is made first
		for (int i = 0; i < lockTable.length; i++)
			if (lockTable[i].startPc == startPc && lockTable[i] != entry)
				return null;
		// The body must be one statement whose only successor, if any, is the entry's end.
		GraphNode body = context.nodeAt(startPc);
		if (!(body instanceof Statement) || body.getChildCount() > 1
				|| body.getChildCount() == 1 && body.getChild(0) != entry.endPc)
			return null;

		applications++;
		Statement stmt = (Statement) body;
		// Takes back the reference the entry's start gave the body.
		stmt.decrement();
		unmarkEnd(entry, context);
		MethodContext method = context.getMethod();
		if (!method.complete && lockExpr.lhs instanceof LocalVariableRef)
			method.setLocalType(((LocalVariableRef) lockExpr.lhs).slot,
					monitorEnter.getEnd(), "<temporary>", 'T');
		else if (lockExpr.lhs instanceof LocalVariableRef)
			hideTemporary(method, ((LocalVariableRef) lockExpr.lhs).slot, monitorEnter.getEnd());

		SynchronizedStatement lock = new SynchronizedStatement(lockExpr.operand, stmt);
		lock.copyRange(lockExpr);
		lock.linkTo(stmt);

		// the handler goes, and so does its entry
		ExceptionEntry[] table = new ExceptionEntry[lockTable.length - 1];
		int count = 0;
		for (int i = 0; i < lockTable.length; i++)
			if (lockTable[i] != entry)
				table[count++] = lockTable[i];
		context.setExceptionHandlers(table);

		context.remove(lockExpr);
		context.remove(monitorEnter);
		context.remove(body);
		context.remove(popOp);
		context.remove(expr2);
		context.remove(handlerUnlock);
		context.remove(throwStmt);
		return context.add(lock);
	}

	/**
	 * With javac's table: the lock variable has no entry there, and the
	 * variable made up where it is stored is not declared
	 */
	static void hideTemporary(MethodContext method, int slot, int storedAt) {
		LocalVar temp = method.getLocal(slot, storedAt);
		// A variable already started one pc before the store is a real declaration and keeps its
		// descriptor.
		if (!temp.isStartedAt(storedAt - 1))
			temp.descriptor = "<temporary>";
	}

	/**
	 * Take back the mark a start pc of the exception table gave a node
	 */
	static void unmark(GraphNode node) {
		if (node != null)
			node.decrement();
	}

	/**
	 * Take back the mark an entry's end pc gave a node, if it did
	 */
	static void unmarkEnd(ExceptionEntry entry, CodeContext context) {
		if (entry.endMarked)
			unmark(context.nodeAt(entry.endPc));
		// Clearing the flag makes a second call for the same entry a no-op.
		entry.endMarked = false;
	}
}
