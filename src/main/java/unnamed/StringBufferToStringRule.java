package unnamed;

/**
 * Folds new StringBuffer().append(a).append(b).toString() into a + b.
 */
final class StringBufferToStringRule extends Rule
{
	private static boolean isCallTo(GraphNode x, String className, String methodName) {
		
		if (!(x instanceof Expression)) return false;
		GraphNode source = ((Expression) x).operand;
		
		if (!(source instanceof Invocation)) return false;
		
		Declaration decl = ((Invocation) source).getMemberRef();
        if (!isBufferClass(decl.getParent().getName(), className)) return false;
        if (!decl.getName().equals(methodName)) return false;
        return true;
	}

	// javac 5 and later build the string in a StringBuilder instead
	static boolean isBufferClass(String name, String className) {
		return name.equals(className) || className.equals("StringBuffer")
			&& name.equals("StringBuilder");
	}
	
	private int countAppends(Expression x) {
        // Counts appends down to the constructor. Any other receiver adds -1000, so the total
        // stays below 2 and the rule does not apply.
        if (isCallTo(x, "StringBuffer", "<init>")) return 0;
        if (isCallTo(x, "StringBuffer", "append")) {
        	return countAppends(x.getChild2(0)) + 1;
        }
                      
        return -1000;
	}
	
	
	private Expression buildConcat(Expression sb, Expression lastPart, Expression appendTarget) {
		Expression tree = lastPart;
		if (isCallTo(sb, "StringBuffer", "append")) {
			Expression start = sb.getChild2(0);
			// Recursion reaches the innermost append first, so the parts come out left to right.
			Expression end = part(sb.getChild2(1), (Invocation) sb.operand);
			tree = buildConcat(start, end, tree);
		}
		if (appendTarget == null) return tree;
		Expression[] args = {tree, appendTarget};
		return new Expression(new BinaryOp(0, 0, "Ljava/lang/String;", "+"), args);
	}
	
	
	/**
	 * One appended part as it prints in a + b: a char or boolean
	 * constant prints as one, and a char appended as a number needs its
	 * cast
	 */
	static Expression part(Expression end, Invocation append) {
		String type = Node.getParamDescriptor(
			append.getMemberRef().getSignature(), 0);
		// The parameter type of the append, not the value's own type, decides the casts below.
		end = end.addLabel(type);
		if (type.equals("I") && (end.operand instanceof PushConstOp
				|| end.build().getSignature().equals("C")))
			end = new Expression(new UnaryOp(end.getEnd(), 0, "I", "(int)"),
				new Expression[] { end });
		return end;
	}

	// append(String)?
	private static boolean isStringAppend(Expression append) {
		return ((Invocation) append.operand).getMemberRef().getSignature()
			.startsWith("(Ljava/lang/String;)");
	}

	final GraphNode apply(GraphNode x, CodeContext context) {

		// The toString() call may still be raw when the node after it
		// takes it, so take it here with the append chain before it
		GraphNode call = null;
		if (x instanceof Invocation && x.getPopCount() == 1
				&& context.getPrev(x) instanceof Expression) {
			call = x;
			x = new Expression(x, new Expression[] { (Expression) context.getPrev(x) });
		}
        if (!isCallTo(x, "StringBuffer", "toString")) return null;
        
        Expression e = (Expression) x;
        
        int appends = countAppends(e.getChild2(0));
        
        // A single append is left alone, since a + b needs at least two parts.
        if (appends < 2) return null;
        
        applications++;
        
        // "" + a + b when neither of the first two parts is a String,
        // else a + b would add them
        Expression first = e.getChild2(0), second = null;
        // Walks to the innermost append (first) and the one after it (second). With two or more
        // appends, second is never null.
        while (isCallTo(first.getChild2(0), "StringBuffer", "append")) {
        	second = first;
        	first = first.getChild2(0);
        }
        // The "" prefix makes the whole chain string addition. For example, 1 + 2 would print 3,
        // but "" + 1 + 2 prints 12.
        if (!isStringAppend(first) && !isStringAppend(second)) {
        	Expression part = first.getChild2(1);
        	Expression empty = new Expression(new PushConst(part.getEnd(), 0,
        		"Ljava/lang/String;", "\"\""), new Expression[0]);
        	first.children[1] = new Expression(new BinaryOp(0, 0,
        		"Ljava/lang/String;", "+"), new Expression[] { empty, part });
        }

        Expression tree = buildConcat(e.getChild2(0), null, null);
        
        Node result = tree.copyRange(x).linkTo(x);
        context.remove(x);
        context.remove(call);
        
        return context.replace(result);
	}
}
