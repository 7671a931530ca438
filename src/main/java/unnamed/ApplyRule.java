/*
 * Folds a node that pushes exactly one value, plus the expressions just before it that feed its
 * pops, into one Expression that replaces them all in the context.
 */
package unnamed;

final class ApplyRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (node.getPushCount() != 1)
			return null;

		int count;
		Expression[] args = new Expression[count = node.getPopCount()];
		GraphNode prev = node;
		GraphNode n;
		// Walks backward and fills args from the end so they keep source order; any non-expression
		// neighbor aborts with no change.
		for (int i = 0; i < count; i++)
			if ((n = context.previous(prev)) instanceof Expression)
                args[count - i - 1] = (Expression) (prev = n);
            else
                return null;

		applications++;
		Expression expr = new Expression(node, args);
		context.remove(node);
		for (int i = 0; i < count; i++)
			context.remove(args[i]);
		return context.add(expr);
	}
}
