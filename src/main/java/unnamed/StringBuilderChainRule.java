/*
 * Folds a string += that was compiled as an append chain on a new StringBuffer or StringBuilder,
 * followed by a store, into one += expression. apply first tries applyBuilder, the form where the
 * target is duplicated under the loaded value. Otherwise it matches an older form whose load comes
 * before the buffer constructor. Both walk back from the store with context.getPrev and collect
 * the appended parts and the target expressions. They join the parts left to right with String +,
 * remove every consumed node and pass the result to context.replace.
 */
package unnamed;

import java.util.Vector;

final class StringBuilderChainRule extends Rule
{
	/**
	 * True for an Invocation of methodName on a class that StringBufferToStringRule.isBufferClass
	 * accepts for className.
	 */
	private static boolean isCallTo(GraphNode x, String className, String methodName) {
		if (!(x instanceof Invocation)) return false;
		Declaration decl = ((Invocation) x).getMemberRef();
        if (!StringBufferToStringRule.isBufferClass(decl.getParent().getName(), className)) return false;
        if (!decl.getName().equals(methodName)) return false;
        return true;
	}
	
	
	/**
	 * javac 5 and later compile t.f += a + b (and t[i] += ...) as
	 * new StringBuilder(), t (, i), dup_x1 (dup2_x1), the load of t.f,
	 * append(it), append(a), append(b), toString(), the store. The
	 * appends are still raw, as the load before them cannot be taken
	 * with the dup in between.
	 */
	private GraphNode applyBuilder(ValueOp ref, CodeContext context) {
		int popCount = ref.getPopCount();
		// Only targets of two or more slots have the dup this form needs.
		if (popCount < 2) return null;
		GraphNode temp = context.getPrev(ref);
		if (!isCallTo(temp, "StringBuffer", "toString")) return null;
		Invocation toString = (Invocation) temp;

		// the appends and their parts, from the last one back
		Vector appends = new Vector(), parts = new Vector();
		// Each step takes an append and then its argument. The loop stops at the first append
		// whose argument is not an Expression, and that argument must be the load of the stored
		// variable. appends therefore holds one more entry than parts, the last being the append
		// of the load.
		while (true) {
			temp = context.getPrev(temp);
			if (!isCallTo(temp, "StringBuffer", "append")) return null;
			appends.addElement(temp);
			temp = context.getPrev(temp);
			if (!(temp instanceof Expression)) break;
			parts.addElement(temp);
		}
		if (parts.size() == 0 || !(temp instanceof ConcatSequence)
				|| !((ConcatSequence) temp).matches(ref)) return null;
		ConcatSequence load = (ConcatSequence) temp;

		temp = context.getPrev(load);
		if (!(temp instanceof LoopLabel)) return null;
		LoopLabel dup = (LoopLabel) temp;
		// The dup must sit one slot deep and copy exactly the popCount - 1 target slots, for
		// example width 1 for popCount 2.
		if (dup.getDupDepth() != 1
				|| dup.getPopCount() - dup.getDupDepth() != popCount - 1) return null;
		Expression[] setExpressions = new Expression[popCount - 1];
		for (int i = popCount - 2; i >= 0; i--) {
			temp = context.getPrev(temp);
			if (!(temp instanceof Expression)) return null;
			setExpressions[i] = (Expression) temp;
		}
		temp = context.getPrev(temp);
		if (!(temp instanceof Expression)) return null;
		Expression sbConstructor = (Expression) temp;
		String init = sbConstructor.build().toString();
		if (!init.equals("new StringBuilder()") && !init.equals("new StringBuffer()")) return null;

		applications++;

		// "" + a + b when neither a nor b is a String, else a + b would
		// add them
		int n = parts.size();
		Expression rhs = null;
		// parts is in reverse order, so counting down from n - 1 yields the appended parts in
		// source order.
		for (int i = n - 1; i >= 0; i--) {
			Expression part = StringBufferToStringRule.part((Expression) parts.elementAt(i),
				(Invocation) appends.elementAt(i));
			// Only the first part of a chain of two or more can get the prefix, and the argument
			// types of the first two appends decide it; a single part is used as it is.
			if (i == n - 1 && n > 1 && !isStringAppend(appends.elementAt(i))
					&& !isStringAppend(appends.elementAt(i - 1))) {
				Expression empty = new Expression(new PushConst(part.getEnd(), 0,
					"Ljava/lang/String;", "\"\""), new Expression[0]);
				part = new Expression(new BinaryOp(0, 0, "Ljava/lang/String;", "+"),
					new Expression[] { empty, part });
			}
			if (rhs == null) {
				rhs = part;
			} else {
				Expression[] args = {rhs, part};
				rhs = new Expression(new BinaryOp(0, 0, "Ljava/lang/String;", "+"), args);
			}
		}

		Expr target = ref.evaluate(setExpressions);
		Node result = new ExprStatement(new OperatorExpression(target, ref, "+=", rhs));
		// The range starts at the buffer constructor, the earliest node consumed.
		result.copyRange(sbConstructor).linkTo(ref);

		context.remove(ref);
		context.remove(toString);
		for (int i = 0; i < n; i++) {
			context.remove((GraphNode) appends.elementAt(i));
			context.remove((GraphNode) parts.elementAt(i));
		}
		// appends has n + 1 entries; the extra one is the append of the loaded value, which has no
		// entry in parts.
		context.remove((GraphNode) appends.elementAt(n));
		context.remove(load);
		context.remove(dup);
		for (int i = 0; i < popCount - 1; i++) {
			context.remove(setExpressions[i]);
		}
		context.remove(sbConstructor);
		return context.replace(result);
	}

	// append(String)?
	private static boolean isStringAppend(Object append) {
		// Decided from the member's descriptor: its only parameter is a String.
		return ((Invocation) append).getMemberRef().getSignature()
			.startsWith("(Ljava/lang/String;)");
	}

	final GraphNode apply(GraphNode x, CodeContext context) {	

        if (!(x instanceof ValueOp)) return null;
        
        ValueOp ref = (ValueOp) x;
        
        // The builder form is tried first; only when it does not match does the older form below
        // run.
        GraphNode modern = applyBuilder(ref, context);
        if (modern != null) return modern;
        
        GraphNode temp;

        LoopLabel targetDup = null;
        
        LoopLabel valueDup = null;
        int appends = 0;
        
        int popCount = ref.getPopCount();
        
        temp = context.getPrev(x);
        int labCount = 0;
        
        // A dup right before the store keeps the new value, so the result is an expression rather
        // than a statement. The dup must reach below the popCount - 1 target slots and copy one
        // slot.
        if (temp instanceof LoopLabel) {
        	labCount++;
        	
        	valueDup = (LoopLabel) temp;
        	if (valueDup.getDupDepth() != (popCount - 1)) return null;
        	if ((valueDup.getPopCount() - valueDup.getDupDepth()) != 1) return null;
        	temp = context.getPrev(temp);
        }
        if (!isCallTo(temp, "StringBuffer", "toString")) return null;
        
        Invocation toString = (Invocation) temp;
        GraphNode nt;
        // Walking back from toString, each append is preceded by an Expression, which counts as a
        // part, or by a StringBuilderInit, which ends the chain; anything else rejects.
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
        
        // A chain with no Expression argument has nothing to put on the right of +=.
        if (appends <= 0) {
        	return null;
        }
     
       
        Invocation[] appends1 = new Invocation[appends + 1];
        Expression[]  expressions = new Expression [appends];
        
        temp = toString;
        // The same nodes are walked again, now known to fit. appends1[i] and expressions[i] run
        // from the last append back, and appends1[appends] is the append just after the
        // StringBuilderInit.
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
        // The load of the stored variable may stand alone or as the operand of an Expression;
        // either way it must match ref.
        if (temp instanceof Expression) {
        	temp = ((Expression) temp).operand;
        }
        
        if (!(temp instanceof ConcatSequence)) return null;
        
        ConcatSequence seq = (ConcatSequence) temp;        
        if (!seq.matches(ref)) return null;
        
        temp = nt;
        nt = context.getPrev(temp);
        // For a target of several slots, a plain dup of all popCount - 1 of them must precede the
        // load.
        if (popCount > 1) {
        	
        	if (!(nt instanceof LoopLabel)) return null;
        	targetDup = (LoopLabel) nt;
        	
        	if (targetDup.getDupDepth() != 0) return null;
        	if ((popCount - 1) != (targetDup.getPopCount() - targetDup.getDupDepth())) return null;
        	temp = nt;
        	nt = context.getPrev(temp);
        }
        
        Expression[] setExpressions = new Expression[popCount - 1];
        for (int i = 1; i < popCount; i++) {
        	if (!(nt instanceof Expression)) return null;       	
        	setExpressions[popCount - i - 1] = (Expression) nt;
        	temp = nt;        	
        	nt = context.getPrev(temp);
        }
        
        // OK, now fold the tree
        
        applications++;
        
        Expression rhs = null;
        
        // expressions runs from the last append back, so counting down gives source order:
        // append(a), append(b) yield expressions [b, a] and rhs a + b.
        for (int i = (expressions.length -1); i >= 0; i--) {
        	if (rhs == null) {
        		rhs = expressions[i];
        	} else {
        		Expression[] args = {rhs, expressions[i]};
        		rhs = new Expression(new BinaryOp(0, 0, "Ljava/lang/String;", "+"), args);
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
        	
        // temp ends on the earliest node consumed, which is the first target expression, or the
        // load when popCount is 1, so the range covers the whole sequence.
        result.copyRange(temp).linkTo(ref);
        
        context.remove(ref);
        context.remove(valueDup);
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
        context.remove(targetDup);
        for (int i = 0; i < (popCount - 1); i++) {
        	context.remove(setExpressions[i]);
        }
        
        return context.replace(result);
	}
}
