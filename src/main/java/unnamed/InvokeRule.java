package unnamed;

final class InvokeRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof ReturnOp) || node.getPopCount() == 0)
			return null;

		GraphNode n;
		if (!((n = context.previous(node)) instanceof Expression))
			return null;
		Expression expr = (Expression) n;
		applications++;
		MethodInfo info;
		String type = (info = context.method()).descriptor
	.substring(info.descriptor.lastIndexOf(')') + 1);
		InvokeNode invoke;
		(invoke = new InvokeNode(expr, type)).setLast(node);

		context.remove(expr);
		context.remove(node);
		return context.add(invoke);
	}
}
