package unnamed;

final class CallExpressionRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {
		
        if (!(x instanceof Invocation)) return null;
        if (x.getPushCount() > 0) return null;
        Invocation invoc = (Invocation) x;
        
        if (!invoc.isConstructorCall()) return null;
        
        int count = x.getPopCount() - 1;
        Expression[] args = new Expression[count];
        
        GraphNode nx = x;
        
        for (int a=0; a < count; a++) {
        	if (!((nx = context.getPrev(nx)) instanceof Expression)) return null;
        	Expression e = (Expression) nx;
        	args[count - a - 1] = e;
        }
        
        LoopLabel start = null;
        
        nx = context.getPrev(nx);
        if (nx instanceof LoopLabel) {
        	start = (LoopLabel) nx;
        	if (start.getDepth2() != 0) return null;
        	nx = context.getPrev(nx);
        }
        
        
        if (!(nx instanceof Expression)) return null;
        Expression target = (Expression) nx;
        
        GraphNode source = target.operand;
        if (!(source instanceof NewOp)) return null;
        
        applications++;
        
        CallNode call = new CallNode(target, args, invoc);
        
        Node result;
        
        if (start == null) {
        	result = new ExprStatement(call);
        } else {
        	result = call;
        }
        
        context.remove(target);
        context.remove(start);
        for (int a =0; a < count; a++) {
        	context.remove(args[a]);
        }
        context.remove(invoc);
        
        GraphNode oldResult = context.replace(result);
        
        return oldResult;
	}
}
