package unnamed;

final class SelfLoopRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		// a loop without a test whose jumps back all became continue
		// statements (LoopLabelRewrite) no longer ends: it jumps to itself
		ConstantInfo again = (node instanceof Statement && node.getChildCount() == 0)
			? context.endLabel(node.getEnd()) : null;
		// A bound end label stays, and only a statement that refers to the label gets the self
		// edge and its count.
		if (again != null && !again.bound && ((Statement) node).refersTo(again, 1000)) {
			node.setChild(0, node.getEnd());
			node.increment();
		}
		// Only a statement whose first successor is itself, a jump back to its own start, goes on.
		if (!(node instanceof Statement) || node.getChild(0) != node.getEnd())
			return null;

		Statement stmt;
		applications++;
		int pos = (stmt = (Statement) node).getEnd();

		// javac 8 tests a loop at its top; when the exit is a return, the
		// test became "if (c) return ..;" first in the body: make it a
		// loop test again, with the body and the exit in their own slots
		Statement first = stmt.getStatement(0);
		Expression cond = (first instanceof IfElseChain)
			? ((IfElseChain) first).getLoneCondition() : null;
		Statement exit = (cond != null) ? ((IfElseChain) first).getBody(0) : null;
		if (exit != null && exit.getChildCount() == 0 && exit.getEnd() > pos
				&& context.nodeAt(exit.getEnd()) == null) {
			// The statements after the leading if form the body. A single one stands alone; with
			// none, restPos stays at the loop start.
			int count = stmt.getCount() - 1;
			int restPos = pos;
			if (count > 0) {
				Statement[] rest = new Statement[count];
				for (int i = 0; i < count; i++)
					rest[i] = stmt.getStatement(i + 1);
				Statement body = (count == 1) ? rest[0] : new BlockStatement(rest);
				restPos = body.getEnd();
				context.add(body);
			}
			context.add(exit);
			return context.add(new BinaryOpNode(cond, restPos, exit.getEnd())
				.copyRange(stmt));
		}
		int newPos;
		// If no fragment follows, one is inserted before, and an empty marker gives the test a
		// target.
		if ((newPos = context.nextFragmentIndex(pos)) < 0) {
			newPos = context.insertFragmentBackward(pos, -1);
			context.add(new Marker(null).setEnd(newPos));
		}

		// The always-true test gets a fragment between the loop and what follows it. It goes on to
		// newPos and jumps back to pos.
		int testPos = context.insertFragmentForward(pos, newPos);
		// the labels of the loop (LoopLabelRewrite) go with the new test
		ConstantInfo label = context.startLabel(pos);
		if (label != null)
			label.moveTo(testPos);
		if ((label = context.endLabel(pos)) != null)
			label.moveTo(testPos);
		Expression[] exprs = new Expression[0];
		Expression expr = new Expression(new PushConst(stmt.getLength(), 0,
			"Z", "true"), exprs);

		Node jumpNode = new BinaryOpNode(expr, newPos, pos).setEnd(testPos);

		stmt.setChild(0, testPos);
		jumpNode.increment();
		context.nodeAt(newPos).increment();

		// Every edge to the loop start now goes to the test, and one count moves from the
		// statement to the test for each.
		for (InsnIterator i = context.iterator(); i.hasNext();) {
			GraphNode n;
			for (int n2 = (n = i.next()).getChildCount(), j = 0; j < n2; j++)
				if (n.getChild(j) == pos) {
					n.setChild(j, testPos);
					stmt.decrement();
					jumpNode.increment();
				}
		}

		// At 0 the code's start is one more way in that has no edge, so its count moves too.
		if (pos == 0) {
			stmt.decrement();
			jumpNode.increment();
		}

		return context.add(jumpNode);
	}
}
