package unnamed;

final class StringBufferToStringRule extends Rule
{
	private static boolean isCallTo(GraphNode x, String className, String methodName) {
		
		if (!(x instanceof Expression)) return false;
		Expression e = (Expression) x;
		
		GraphNode source = e.operand;
		
		if (!(source instanceof Invocation)) return false;
		
		Invocation invoc = (Invocation) source;
		Declaration decl = invoc.getMemberRef();
        if (!decl.getParent().getName().equals(className)) return false;
        if (!decl.getName().equals(methodName)) return false;
        return true;
	}
	
	private int countAppends(Expression x) {
        if (isCallTo(x, "StringBuffer", "<init>")) return 0;
        if (isCallTo(x, "StringBuffer", "append")) {
        	int a = countAppends(x.getChild2(0));
        	return a + 1;
        }
                      
        return -1000;
	}
	
	
	private Expression buildConcat(Expression sb, Expression lastPart, Expression appendTarget) {
		Expression tree = lastPart;
		if (isCallTo(sb, "StringBuffer", "append")) {
			Expression start = sb.getChild2(0);
			Expression end = sb.getChild2(1);
			tree = buildConcat(start, end, tree);
		}
		if (appendTarget == null) return tree;
		Expression[] args = {tree, appendTarget};
		BinaryOp desc = new BinaryOp(0, 0, "Ljava/lang/String;", "+");
		return new Expression(desc, args);
	}
	
	
	final GraphNode apply(GraphNode x, CodeContext context) {

        if (!isCallTo(x, "StringBuffer", "toString")) return null;
        
        Expression e = (Expression) x;
        
        int appends = countAppends(e.getChild2(0));
        
        if (appends < 2) return null;
        
        applications++;
        
        Expression tree = buildConcat(e.getChild2(0), null, null);
        
        Node result = tree.copyRange(x).linkTo(x);
        context.remove(x);
        
        GraphNode oldResult = context.replace(result);
        
        return oldResult;
	}
}
