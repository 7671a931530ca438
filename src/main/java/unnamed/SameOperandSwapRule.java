/*
 * Folds a branch whose two successors are single-use expressions with the same successor into one
 * TernaryBuilder node, removing the branch and both expressions.
 */
package unnamed;

final class SameOperandSwapRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {
		
		if (!(x instanceof BinaryOpNode)) return null;
		
		BinaryOpNode node = (BinaryOpNode) x;
		GraphNode input = context.getNode(x.getChild(0));
        if (!(input instanceof Expression)) return null;
        if (input.getDepth() != 1) return null;
        
        Expression e1 = (Expression) input;
        
        input = context.getNode(x.getChild(1));
        if (!(input instanceof Expression)) return null;
        if (input.getDepth() != 1) return null;
        
        Expression e2 = (Expression) input;
    
        // Check if the arguments are the same
        if (e1.getChild(0) != e2.getChild(0)) return null;
        
        applications++;
        
        // Child 1's expression becomes the first value and child 0's the second; the result takes
        // child 0's successor.
        Node result = new TernaryBuilder(node.condition, e2, e1).copyRange(node).linkTo(e1);
        
        context.remove(node);
        context.remove(e2);
        context.remove(e1);
        // Two edges into the join become one, so its count drops by one.
        context.getNode(e2.getChild(0)).decrement();
        
        return context.replace(result);
	}
}
