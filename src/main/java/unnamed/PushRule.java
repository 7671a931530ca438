/*
 * Clears a return-address op's second link, decrementing its target, and wraps the op in a Marker.
 */
package unnamed;

final class PushRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof ReturnAddressOp)) return null;

		context.nodeAt(node.getChild(1)).decrement();
		node.setChild(1, -1);
		applications++;
        return context.add(new Marker(node));
	}
}
