/*
 * Turns a two-way branch whose two targets both lie after it into an IfElseChain. A target that is
 * a depth-one Statement becomes that arm's body, and the rule steps past it to the statement's
 * successor. The rule fires only when both arms reach the same point, or when one arm has no
 * successor. That point becomes the chain's child.
 */
package unnamed;

final class BranchMergeRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		BinaryOpNode op;
		if (!(node instanceof BinaryOpNode))
			return null;
		op = (BinaryOpNode) node;
		if (op.getChild(0) <= op.getEnd() || op.getChild(1) <= op.getEnd())
			return null;

		Statement trueStarter = null;
		GraphNode n;
		int start = op.getChild(0);
		if ((n = context.nodeAt(start)) instanceof Statement
				&& n.getDepth() == 1)
			start = (trueStarter = (Statement) n).getChild(0);

		Statement falseStarter = null;
		int start2 = op.getChild(1);
		if ((n = context.nodeAt(start2)) instanceof Statement
				&& n.getDepth() == 1)
			start2 = (falseStarter = (Statement) n).getChild(0);

		// Arms that continue to different places never rejoin, so nothing is merged.
		if (start >= 0 && start2 >= 0 && start != start2)
			return null;
		// When only one arm has a successor, the other arm's statement is dropped and its start is
		// reset to its raw target.
		if (start < 0 && start2 >= 0) {
			falseStarter = null;
			start2 = op.getChild(1);
		} else if (start2 < 0 && start >= 0) {
			trueStarter = null;
			start = op.getChild(0);
		}

		IfElseChain expr;
		// The condition is negated unless only the true arm is already an IfElseChain. In that
		// case the arms swap and the original condition is kept.
		if (trueStarter != null && falseStarter != null)
			if (falseStarter instanceof IfElseChain
					&& !(trueStarter instanceof IfElseChain)
					|| !(trueStarter instanceof IfElseChain)
					|| falseStarter instanceof IfElseChain)
				expr = new IfElseChain(op.condition.negate(), trueStarter, falseStarter);
			else
				expr = new IfElseChain(op.condition, falseStarter, trueStarter);
		else if (trueStarter != null || falseStarter == null)
			expr = new IfElseChain(op.condition.negate(), trueStarter);
		else
			expr = new IfElseChain(op.condition, falseStarter);

		applications++;
		expr.copyRange(op);
		expr.setChild(0, start < 0 ? start2 : start);

		// Both arms led into the shared node; decrementing it reflects the link the merge removes.
		if (start >= 0 && start2 >= 0)
			context.nodeAt(start).decrement();
		context.remove(op);
		context.remove(falseStarter);
		context.remove(trueStarter);

		return context.add(expr);
	}
}
