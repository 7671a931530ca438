package unnamed;

final class BooleanOperatorRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {

        if (!(x instanceof BinaryOpNode)) return null;
        BinaryOpNode node = (BinaryOpNode) x;

        int condit = x.getChild(0);
        int result = x.getChild(1);
        
        GraphNode nx = context.getPrev(x);
        if (!(nx instanceof BinaryOpNode)) return null;
        BinaryOpNode cond2 = (BinaryOpNode) nx;
        
        boolean invert = false;
        int operand;
        
        if (cond2.getChild(0) == x.getEnd()) {
        	operand = cond2.getChild(1);
        } else {
        	invert = true;
        	operand = cond2.getChild(0);
        }
        
        String operator;
        
        if (operand == result) {
        	operator = "||";
        } else if (operand == condit) {
        	operator = "&&";
        	invert = !invert;
        } else {
        	return null;
        }

        applications++;
        
        Expression[] args = new Expression[2];
        args[0] = ((BinaryOpNode) cond2).condition;
        
        if (invert) {
        	args[0] = args[0].negate();
        }
        
        args[1] = ((BinaryOpNode) node).condition;
        BinaryOp desc = new BinaryOp(0, 0, "Z", operator);
        Expression value = new Expression(desc, args);

        Node result2 = new BinaryOpNode(value, condit, result).copyRange(cond2);
        context.remove(cond2);
        context.remove(node);
        context.getNode(operand).decrement();
        
        GraphNode oldResult = context.replace(result2);
        
        return oldResult;
	}
}
