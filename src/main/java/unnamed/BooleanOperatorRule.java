package unnamed;

/**
 * Joins two consecutive conditional branches into one with && or ||. mergeChoice is tried first
 * and turns three tests into one ?: test.
 */
final class BooleanOperatorRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {

        if (!(x instanceof BinaryOpNode)) return null;
        BinaryOpNode node = (BinaryOpNode) x;
        
        GraphNode choice = mergeChoice(node, context);
        if (choice != null) return choice;

        int fallPc = x.getChild(0);
        int jumpPc = x.getChild(1);
        
        GraphNode nx = context.getPrev(x);
        if (!(nx instanceof BinaryOpNode)) return null;
        BinaryOpNode cond2 = (BinaryOpNode) nx;
        
        boolean invert = false;
        int otherPc;
        
        // If the earlier test falls through to this node, its jump target is the other exit.
        // Otherwise it jumps to this node and falls to the other exit, so its condition is
        // inverted.
        if (cond2.getChild(0) == x.getEnd()) {
        	otherPc = cond2.getChild(1);
        } else {
        	invert = true;
        	otherPc = cond2.getChild(0);
        }
        
        String operator;
        
        // Sharing this node's jump target gives ||. Sharing its fall-through gives &&, which flips
        // invert.
        if (otherPc == jumpPc) {
        	operator = "||";
        } else if (otherPc == fallPc) {
        	operator = "&&";
        	invert = !invert;
        } else {
        	return null;
        }

        applications++;
        
        Expression[] args = new Expression[2];
        args[0] = cond2.condition;
        
        if (invert) {
        	args[0] = args[0].negate();
        }
        
        args[1] = node.condition;
        BinaryOp desc = new BinaryOp(Math.max(args[0].getLength(), args[1].getLength()), 1, "Z", operator);
        Expression value = new Expression(desc, args);

        Node result = new BinaryOpNode(value, fallPc, jumpPc).copyRange(cond2);
        context.remove(cond2);
        context.remove(node);
        // Both old tests reached otherPc, but the merged test reaches it once, so it loses one
        // incoming edge.
        context.getNode(otherPc).decrement();
        
        return context.replace(result);
	}

	/**
	 * A ?: of conditions: both successors of the node are tests that
	 * nothing else reaches, and they go to the same two places. They
	 * become one test of (cond ? test1 : test2).
	 */
	private GraphNode mergeChoice(BinaryOpNode node, CodeContext context) {
		
		GraphNode n1 = context.getNode(node.getChild(0));
		GraphNode n2 = context.getNode(node.getChild(1));
		// Depth 1 means only this node reaches the test. An end past this node's end keeps the
		// merge going forward.
		if (!(n1 instanceof BinaryOpNode) || n1.getDepth() != 1 || n1.getEnd() <= node.getEnd()) return null;
		if (!(n2 instanceof BinaryOpNode) || n2.getDepth() != 1 || n2.getEnd() <= node.getEnd()) return null;
		
		BinaryOpNode fall = (BinaryOpNode) n1;
		BinaryOpNode jump = (BinaryOpNode) n2;
		int target = fall.getChild(1);
		int other = fall.getChild(0);
		// The first test's two targets must differ, and the second test must reach both of them,
		// in either order.
		if (target == other || jump.getChild(1) != target && jump.getChild(0) != target
				|| jump.getChild(1) != other && jump.getChild(0) != other) return null;
		
		applications++;
		
		// the node falls into the first test when its condition is false;
		// the tests jump when the source conditions are false, so build
		// !(cond ? !test1 : !test2), which negates into the source form
		Expression second = jump.condition;
		// A second test that jumps to the same target as the first is negated like the first. One
		// in the swapped sense is used as it is.
		if (jump.getChild(1) == target) second = second.negate();
		Expression[] choice = { new TernaryBuilder(node.condition, second, fall.condition.negate()) };
		Expression value = new Expression(new UnaryOp(choice[0].getLength(), 1, "Z", "!"), choice);
		
		Node result = new BinaryOpNode(value, other, target).copyRange(node);
		context.remove(node);
		context.remove(fall);
		context.remove(jump);
		// target and other were each reached by both tests and are now reached by one node.
		context.getNode(target).decrement();
		context.getNode(other).decrement();
		
		return context.replace(result);
	}
}
