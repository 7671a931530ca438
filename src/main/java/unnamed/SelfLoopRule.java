package unnamed;

final class SelfLoopRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof Statement) || node.getSlot(0) != node.getIndex())
			return null;

		Statement stmt;
		applications++;
		int pos = (stmt = (Statement) node).getIndex();
		int newPos;
		if ((newPos = context.indexOf(pos)) < 0) {
			newPos = context.allocate(pos, -1);
			context.add(new Marker(null).withIndex(newPos));
		}

		int newPos2 = context.allocate(pos, newPos);
		Expression[] exprs = new Expression[0];
		Expression expr = new Expression(new ConstantValue(stmt.getLength(), 0,
			"Z", "true"), exprs);

		CodeNode jumpNode = new BinaryOpNode(expr, newPos, pos).withIndex(newPos2);

		stmt.setSlot(0, newPos2);
		jumpNode.enter();
		context.nodeAt(newPos).enter();

		for (InsnIterator i = context.iterator(); i.hasNext();) {
			GraphNode n;
			for (int n2 = (n = i.next()).getSlotCount(), j = 0; j < n2; j++)
				if (n.getSlot(j) == pos) {
					n.setSlot(j, newPos2);
					stmt.leave();
					jumpNode.enter();
				}
		}

		if (pos == 0) {
			stmt.leave();
			jumpNode.enter();
		}

		return context.add(jumpNode);
	}
}
