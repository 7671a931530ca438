/*
 * Turns an invocation that pushes nothing, plus the expressions just before it that supply its
 * arguments, into a CallStatement that replaces them in the context.
 */
package unnamed;

final class CallSiteRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof Invocation) || node.getPushCount() > 0)
			return null;
		Expression[] args;
		int count = (args = new Expression[node.getPopCount()]).length;
		GraphNode prev = node;
		GraphNode n;
		// Arguments fill from the end; a non-expression neighbor aborts with no change.
		for (int i = 0; i < count; i++)
			if ((n = context.previous(prev)) instanceof Expression)
                args[count - i - 1] = (Expression) (prev = n);
            else
                return null;

		applications++;
		CallStatement call = new CallStatement((Invocation) node, args);

		context.remove(node);
		for (int i = 0; i < count; i++)
			context.remove(args[i]);
		return context.add(call);
	}
}
