package unnamed;

final class BooleanOperatorRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {

        if (!(x instanceof BinaryOpNode)) return null;
        BinaryOpNode node = (BinaryOpNode) x;

        int condit = x.getInput(0);
        int result = x.getInput(1);
        
        GraphNode nx = context.getPrev(x);
        if (!(nx instanceof BinaryOpNode)) return null;
        BinaryOpNode cond2 = (BinaryOpNode) nx;
        
        boolean invert = false;
        int operand;
        
        if (cond2.getInput(0) == x.getIndex()) {
        	operand = cond2.getInput(1);
        } else {
        	invert = true;
        	operand = cond2.getInput(0);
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
        args[0] = ((BinaryOpNode) cond2).value;
        
        if (invert) {
        	args[0] = args[0].negate();
        }
        
        args[1] = ((BinaryOpNode) node).value;
        Descriptor desc = new Descriptor(0, 0, "Z", operator);
        Expression value = new Expression(desc, args);

        Node result2 = new BinaryOpNode(value, condit, result).from(cond2);
        context.remove(cond2);
        context.remove(node);
        context.getNode(operand).remove();
        
        GraphNode oldResult = context.replace(result2);
        
        return oldResult;
	}
}
