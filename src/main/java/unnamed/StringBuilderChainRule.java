package unnamed;

final class StringBuilderChainRule extends Rule
{
	private static boolean isCallTo(GraphNode x, String className, String methodName) {
		if (!(x instanceof Invocation)) return false;
		Invocation invoc = (Invocation) x;
		Declaration decl = invoc.getMemberRef();
        if (!StringBufferToStringRule.isBufferClass(decl.getParent().getName(), className)) return false;
        if (!decl.getName().equals(methodName)) return false;
        return true;
	}
	
	
	final GraphNode apply(GraphNode x, CodeContext context) {	

        if (!(x instanceof ValueOp)) return null;
        
        ValueOp ref = (ValueOp) x;
        
        GraphNode temp;

        LoopLabel stringBuilderSet = null;
        
        LoopLabel stringBufferSet = null;
        int appends = 0;
        
        int lowerBound = ref.getPopCount();
        
        temp = context.getPrev(x);
        int labCount = 0;
        
        if (temp instanceof LoopLabel) {
        	labCount++;
        	
        	stringBufferSet = (LoopLabel) temp;
        	if (stringBufferSet.getDepth2() != (lowerBound - 1)) return null;
        	if ((stringBufferSet.getPopCount() - stringBufferSet.getDepth2()) != 1) return null;
        	temp = context.getPrev(temp);
        }
        if (!isCallTo(temp, "StringBuffer", "toString")) return null;
        
        Invocation toString = (Invocation) temp;
        GraphNode nt;
        while (true) {
        	
        	nt = context.getPrev(temp);
        	if (!isCallTo(nt, "StringBuffer", "append")) return null;
        	temp = nt;
        	nt = context.getPrev(temp);
        	
        	if (nt instanceof Expression) {
        		appends++;
        	} else if (nt instanceof StringBuilderInit) {
        	} else {
        		return null;
        	}
        	temp = nt;
        	if (!(temp instanceof Expression)) break;	
        }
        
        if (appends <= 0) {
        	return null;
        }
     
       
        Invocation[] appends1 = new Invocation[appends + 1];
        Expression[]  expressions = new Expression [appends];
        
        temp = toString;
        for (int i =0; i < appends; i++) {
        	temp = context.getPrev(temp);
        	appends1[i] = (Invocation) temp;
        	temp = context.getPrev(temp);
        	expressions[i] = (Expression) temp;
        }
        
        temp = context.getPrev(temp);
        appends1[appends] = (Invocation) temp;
        
        temp = context.getPrev(temp);
        if (!(temp instanceof StringBuilderInit)) return null;
        StringBuilderInit siSb = (StringBuilderInit) temp;
        
        temp = context.getPrev(temp);
        if (!(temp instanceof Expression)) return null;
        Expression sbConstructor = (Expression) temp;
        if (!sbConstructor.build().toString().equals("new StringBuffer()")) return null;
        
        nt = context.getPrev(temp);
        temp = nt;
        if (temp instanceof Expression) {
        	Expression e = (Expression) temp;
        	temp = e.operand;
        }
        
        if (!(temp instanceof ConcatSequence)) return null;
        
        ConcatSequence seq = (ConcatSequence) temp;        
        if (!seq.matches(ref)) return null;
        
        temp = nt;
        nt = context.getPrev(temp);
        if (lowerBound > 1) {
        	
        	if (!(nt instanceof LoopLabel)) return null;
        	stringBuilderSet = (LoopLabel) nt;
        	
        	if (stringBuilderSet.getDepth2() != 0) return null;
        	if ((lowerBound - 1) != (stringBuilderSet.getPopCount() - stringBuilderSet.getDepth2())) return null;
        	temp = nt;
        	nt = context.getPrev(temp);
        }
        
        Expression[] setExpressions = new Expression[lowerBound - 1];
        for (int i = 1; i < lowerBound; i++) {
        	if (!(nt instanceof Expression)) return null;       	
        	setExpressions[lowerBound - i - 1] = (Expression) nt;
        	temp = nt;        	
        	nt = context.getPrev(temp);
        }
        
        // OK, now fold the tree
        
        applications++;
        
        Expression rhs = null;
        
        for (int i = (expressions.length -1); i >= 0; i--) {
        	if (rhs == null) {
        		rhs = expressions[i];
        	} else {
        		Expression[] args = {rhs, expressions[i]};
        		BinaryOp d = new BinaryOp(0, 0, "Ljava/lang/String;", "+");
        		rhs = new Expression(d, args);
        	}
        }
        
        Expr target = ref.evaluate(setExpressions);
        OperatorExpression application = new OperatorExpression(target, ref, "+=", rhs);
        
        Node result;
        
        if (labCount > 0) {
        	result = application;
        } else {
        	result = new ExprStatement(application);
        }
        	
        result.copyRange(temp).linkTo(ref);
        
        context.remove(ref);
        context.remove(stringBufferSet);
        context.remove(toString);
        
        for (int i = 0; i < appends1.length; i++) {
        	context.remove(appends1[i]);
        }
        
        for (int i = 0; i < expressions.length; i++) {
        	context.remove(expressions[i]);
        }
        
        context.remove(siSb);
        context.remove(sbConstructor);
        context.remove(seq);
        context.remove(stringBuilderSet);
        for (int i = 0; i < (lowerBound - 1); i++) {
        	context.remove(setExpressions[i]);
        }
        
        GraphNode oldResult = context.replace(result);
        
        return oldResult;
	}
}
