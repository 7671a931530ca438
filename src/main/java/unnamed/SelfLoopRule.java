package unnamed;

final class SelfLoopRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof Statement) || node.getChild(0) != node.getEnd())
			return null;

		Statement stmt;
		applications++;
		int pos = (stmt = (Statement) node).getEnd();
		int newPos;
		if ((newPos = context.nextFragmentIndex(pos)) < 0) {
			newPos = context.insertFragmentBackward(pos, -1);
			context.add(new Marker(null).setEnd(newPos));
		}

		int newPos2 = context.insertFragmentForward(pos, newPos);
		Expression[] exprs = new Expression[0];
		Expression expr = new Expression(new PushConst(stmt.getLength(), 0,
			"Z", "true"), exprs);

		Node jumpNode = new BinaryOpNode(expr, newPos, pos).setEnd(newPos2);

		stmt.setChild(0, newPos2);
		jumpNode.increment();
		context.nodeAt(newPos).increment();

		for (InsnIterator i = context.toArray(); i.hasNext();) {
			GraphNode n;
			for (int n2 = (n = i.next()).getChildCount(), j = 0; j < n2; j++)
				if (n.getChild(j) == pos) {
					n.setChild(j, newPos2);
					stmt.decrement();
					jumpNode.increment();
				}
		}

		if (pos == 0) {
			stmt.decrement();
			jumpNode.increment();
		}

		return context.add(jumpNode);
	}
}
