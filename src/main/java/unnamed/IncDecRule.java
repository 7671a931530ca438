/*
 * Turns an IncrementOp into ++, --, += or -=. A matching constant push just before the increment
 * makes a postfix expression, and a matching push just after it makes a prefix one. With neither,
 * the result is a standalone statement.
 */
package unnamed;

final class IncDecRule extends Rule {
	final GraphNode apply(GraphNode node, CodeContext context) {
		Expression expr;
		boolean isExpr = false;
		boolean isPrefix = false;
		GraphNode incOp;
		GraphNode push = incOp = node;
		GraphNode n;

		if (!(node instanceof IncrementOp))
			return null;
		IncrementOp inc = (IncrementOp) node;
		PushConstOp pushNode;
		if ((n = context.previous(node)) instanceof Expression)
			n = (expr = (Expression) n).operand;
		if (n instanceof PushConstOp && (pushNode = (PushConstOp) n).matches(inc)) {
			isExpr = true;
			incOp = n;
		}
		if (!isExpr) {
			if ((n = context.next(node)) instanceof Expression)
				n = (expr = (Expression) n).operand;
			if (n instanceof PushConstOp
					&& (pushNode = (PushConstOp) n).matches(inc)) {
				isExpr = true;
				isPrefix = true;
				push = n;
			}
		}
		// A push that also matches the increment after it belongs to that later postfix use, so
		// this increment falls back to a statement.
		if (isPrefix && (n = context.next(push)) instanceof IncrementOp
				&& ((PushConstOp) push).matches((IncrementOp) n)) {
			// The load is the value of a postfix ++/-- that follows
			// (i++; then j = i++ ...), so this one stands alone
			isExpr = isPrefix = false;
			push = node;
		}

		String token;
		int amount = inc.getAmount();
		boolean symbol = false;
		// Amount -1 gives "--" and 1 gives "++"; -3 becomes amount 3 with "-=", and 5 stays "+=".
		switch (amount) {
		case -1:
			token = "--";
			symbol = true;
			break;
		case 1:
			token = "++";
			symbol = true;
			break;
		default:
			if (amount < 0) {
				amount = -amount;
				token = "-=";
			} else
				token = "+=";
			break;
		}

		applications++;
		Expr op = inc.getVariable();
		Node e;
		OperatorExpression expr2;
		if (symbol) {
			if (isPrefix)
				expr2 = new IncrementAssignment(op, push, token);
			else
				expr2 = new DecrementAssignment(op, push, token);
		} else {
			// A non-unit step uses an OperatorExpression whose right side is the int constant
			// amount.
			expr2 = new OperatorExpression(op, push, token,
					new Expression(new PushConst(0, 0, "I",
							String.valueOf(amount)), new Expression[0]));
		}

		// The new node takes the range of incOp, which is the matched push for a postfix use, and
		// is linked to push.
		if (isExpr)
			(e = expr2)
			.copyRange(incOp).linkTo(push);
		else
			(e = new ExprStatement(expr2))
			.copyRange(incOp).linkTo(push);

		// For a statement, incOp and push are both the increment node itself.
		context.remove(incOp);
		context.remove(push);
		return context.add(e);
	}
}
