package unnamed;

final class PushRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof ReturnAddressOp)) return null;

		context.nodeAt(node.getSlot(1)).leave();
		node.setSlot(1, -1);
        return context.add(new Marker(node));
	}
}
