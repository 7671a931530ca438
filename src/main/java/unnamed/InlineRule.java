package unnamed;

final class InlineRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof ReturnOp) || node.getPopCount() > 0)
			return null;
		applications++;
		LabelNode label;
		(label = new LabelNode())
	.setFirst(node)
	.setLast(node);
		context.remove(node);
		return context.add(label);
	}
}
