/*
 * Turns a ThrowOp whose preceding node is an Expression into a ThrowStatement of that expression,
 * removing both.
 */
package unnamed;

final class ReturnRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		if (!(node instanceof ThrowOp))
			return null;
		GraphNode n;
		if (!((n = context.previous(node)) instanceof Expression)) return null;
		Expression expr = (Expression) n;
		applications++;
		ThrowStatement throwStmt;
		(throwStmt = new ThrowStatement(expr)).linkTo(node);
		context.remove(expr);
		context.remove(node);
		return context.add(throwStmt);
	}
}
