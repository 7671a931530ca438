/*
 * Folds a constructor call and the nodes before it into one CallNode. apply walks back from the
 * Invocation over its arguments, an optional dup and the NewOp expression. It then removes them
 * all and passes the new node to context.replace.
 */
package unnamed;

final class CallExpressionRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {
		
        if (!(x instanceof Invocation)) return null;
        if (x.getPushCount() > 0) return null;
        Invocation invoc = (Invocation) x;
        
        if (!invoc.isConstructorCall()) return null;
        
        // The pop count includes the object being initialized, so new Foo(a, b) pops 3 and has 2
        // arguments; they are filled from the back, so args[0] is a.
        int count = x.getPopCount() - 1;
        Expression[] args = new Expression[count];
        
        GraphNode nx = x;
        
        for (int a=0; a < count; a++) {
        	if (!((nx = context.getPrev(nx)) instanceof Expression)) return null;
        	args[count - a - 1] = (Expression) nx;
        }
        
        LoopLabel dup = null;
        
        nx = context.getPrev(nx);
        if (nx instanceof LoopLabel) {
        	dup = (LoopLabel) nx;
        	if (dup.getDupDepth() != 0) return null;
        	nx = context.getPrev(nx);
        }
        
        
        if (!(nx instanceof Expression)) return null;
        Expression target = (Expression) nx;
        
        if (!(target.operand instanceof NewOp)) return null;
        
        applications++;
        
        CallNode call = new CallNode(target, args, invoc);
        
        Node result;
        
        // Without a dup nothing keeps the new object, so the call stands as a statement; with one
        // it is a value.
        if (dup == null) {
        	result = new ExprStatement(call);
        } else {
        	result = call;
        }
        
        context.remove(target);
        context.remove(dup);
        for (int a =0; a < count; a++) {
        	context.remove(args[a]);
        }
        context.remove(invoc);
        
        return context.replace(result);
	}
}
