package unnamed;

final class BranchMergeRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		BinaryOpNode op;
		if (!(node instanceof BinaryOpNode))
			return null;
		op = (BinaryOpNode) node;
		if (op.getSlot(0) <= op.getIndex() || op.getSlot(1) <= op.getIndex())
			return null;

		Statement trueStarter = null;
		GraphNode n;
		int start = op.getSlot(0);
		if ((n = context.nodeAt(start)) instanceof Statement
				&& n.getUseCount() == 1)
			start = (trueStarter = (Statement) n).getSlot(0);

		Statement falseStarter = null;
		int start2 = op.getSlot(1);
		if ((n = context.nodeAt(start2)) instanceof Statement
				&& n.getUseCount() == 1)
			start2 = (falseStarter = (Statement) n).getSlot(0);

		if (start >= 0 && start2 >= 0 && start != start2)
			return null;
		if (start < 0 && start2 >= 0) {
			falseStarter = null;
			start2 = op.getSlot(1);
		} else if (start2 < 0 && start >= 0) {
			trueStarter = null;
			start = op.getSlot(0);
		}

		TernaryNode expr;
		if (trueStarter != null && falseStarter != null)
			if (falseStarter instanceof TernaryNode
					&& !(trueStarter instanceof TernaryNode)
					|| !(trueStarter instanceof TernaryNode)
					|| falseStarter instanceof TernaryNode)
				expr = new TernaryNode(op.lhs.copy(), trueStarter, falseStarter);
			else
				expr = new TernaryNode(op.lhs, falseStarter, trueStarter);
		else if (trueStarter != null)
			expr = new TernaryNode(op.lhs.copy(), trueStarter);
		else
			expr = new TernaryNode(op.lhs, falseStarter);

		applications++;
		expr.setFirst(op);
		expr.setSlot(0, start < 0 ? start2 : start);

		if (start >= 0 && start2 >= 0)
			context.nodeAt(start).leave();
		context.remove(op);
		context.remove(falseStarter);
		context.remove(trueStarter);

		return context.add(expr);
	}
}
