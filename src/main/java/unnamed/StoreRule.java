/*
 * Turns a drop op preceded by an expression into an ExprStatement linked to the drop, replacing
 * both nodes in the context.
 */
package unnamed;

final class StoreRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		GraphNode n;
		if (!(node instanceof DropOp) || !((n = context.previous(node)) instanceof Expression)) return null;

		Expression expr;
		applications++;
		ExprStatement stmt;
		(stmt = new ExprStatement(expr = (Expression) n)).linkTo(node);

		context.remove(expr);
		context.remove(node);
		return context.add(stmt);
	}
}
