/*
 * Turns a ReturnOp that pops no value into a ReturnStatement carrying its range and links,
 * removing the op.
 */
package unnamed;

final class InlineRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof ReturnOp) || node.getPopCount() > 0)
			return null;
		applications++;
		ReturnStatement ret;
		(ret = new ReturnStatement())
	.copyRange(node)
	.linkTo(node);
		context.remove(node);
		return context.add(ret);
	}
}
