/*
 * Joins a value-popping ReturnOp and the Expression before it into a ReturnStatement2 typed by the
 * method's return type.
 */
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
		MethodContext info;
		// Takes the text after the last ')' of the descriptor, so "(I)J" yields "J".
		String type = (info = context.getMethod()).descriptor
	.substring(info.descriptor.lastIndexOf(')') + 1);
		ReturnStatement2 ret;
		(ret = new ReturnStatement2(expr, type)).linkTo(node);

		context.remove(expr);
		context.remove(node);
		return context.add(ret);
	}
}
