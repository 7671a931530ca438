/*
 * Folds a store that writes back a value computed from the same variable into x op= v, x++, x-- or
 * a plain assignment. The result is a statement, or an expression when a dup keeps a value. apply
 * walks back from the store over each optional piece in a fixed order and gives up on any node
 * that does not fit. It then picks the operator text and node class, removes every consumed node
 * and passes the result to context.replace.
 */
package unnamed;

import java.util.Vector;

final class CompoundAssignRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {

		
		boolean asValue = false;
		boolean prefix = false;

		String opName = null;
		Expression rhs;
		Expression operand;
		Expr target;
		LoopLabel valueDup = null;
		LoopLabel targetDup = null;
		BinaryOp operator = null;
		ValueOp ref = null;
		int popCount = 0;
		ConcatSequence load = null;
		Expression[] setExpressions = null;
		
		GraphNode lastReg = null;
		GraphNode nx = x;
		// Starting at the operator, the store is found forward past an optional narrowing cast and
		// the dup of the result.
		if (x instanceof BinaryOp) {
			nx = context.getNext(nx);
			if (isConversion(nx)) {
				nx = context.getNext(nx);
			}
			if (nx instanceof LoopLabel) {
				// ++x and x += v as values: the dup of the result
				nx = context.getNext(nx);
			}
		}
		if (!(nx instanceof ValueOp)) return null;
		
		ref = (ValueOp) nx;
		popCount = ref.getPopCount();
		
		nx = context.getPrev(nx);
		// A dup right before the store copies the new value, as in ++x used as a value, so prefix
		// is set.
		if (nx instanceof LoopLabel) {
			valueDup = (LoopLabel) nx;
			asValue = true;
			prefix = true;
			nx = context.getPrev(nx);
		}
		
		// c++ and b += 2 on a char, byte or short: (char)(c + 1)
		UnaryOp conversion = null;
		if (isConversion(nx)) {
			conversion = (UnaryOp) nx;
			nx = context.getPrev(nx);
			if (!(nx instanceof BinaryOp)) return null;
		}
		
		if (nx instanceof BinaryOp) {
			operator = (BinaryOp) nx;
			opName = operator.getOperator();
			nx = context.getPrev(nx);
		}
		
		if (!(nx instanceof Expression)) return null;
		rhs = (Expression) nx;
		operand = rhs;
		lastReg = rhs;
		
		nx = context.getPrev(nx);
		
		// A dup between the load and the right-hand side copies the old value instead, as in x++
		// used as a value; prefix stays false.
		if (!asValue && (nx instanceof LoopLabel)) {
			valueDup = (LoopLabel) nx;
			lastReg = nx;
			nx = context.getPrev(nx);
			asValue = true;
		}
		
		if (asValue) {
			// The dup must reach under all but one of the store's popped slots; with popCount 2
			// its depth must be 1. Its width, pop count minus depth, must equal the right-hand
			// side's size, so a value of size 2 needs a two-slot dup.
			if (valueDup.getDupDepth() != (popCount -1)) return null;
			
			int length = valueDup.getPopCount() - valueDup.getDupDepth();
			if (rhs.build().getSize() != length) return null;			
		}

		// x += 1.5 on an int: (int)((double)x + 1.5)
		GraphNode widening = null;
		// With both a narrowing cast and an operator, the load may be wrapped in a widening cast.
		// That cast is either its own node or a one-child Expression, whose child is then taken as
		// the load.
		if (conversion != null && opName != null) {
			if (isConversion(nx)) {
				widening = nx;
				nx = context.getPrev(nx);
			} else if (nx instanceof Expression
					&& isConversion(((Expression) nx).operand)
					&& ((Expression) nx).children.length == 1) {
				widening = nx;
				nx = ((Expression) nx).children[0];
			}
		}

		if (opName != null) {
			GraphNode s2 = nx;
			if (nx instanceof Expression) {
				s2 = ((Expression) nx).operand;
			}
			if (!(s2 instanceof ConcatSequence)) return null;
			load = (ConcatSequence) s2;
			if (!load.matches(ref)) return null;
			lastReg = nx;
			nx = context.getPrev(nx);
			// A target of more than one slot must have been duplicated with depth 0 and width
			// popCount - 1, so that the load can use it.
			if (popCount > 1) {
				if (!(nx instanceof LoopLabel)) return null;
				targetDup = (LoopLabel) nx;
				if (targetDup.getDupDepth() != 0) return null;
				if ((popCount - 1) != (targetDup.getPopCount() - targetDup.getDupDepth())) return null;
				lastReg = nx;
				nx = context.getPrev(nx);
			}
		}
		
		setExpressions = new Expression [popCount - 1];
		for (int a = 1; a < popCount; a++) {
			if (!(nx instanceof Expression)) return null;
			setExpressions[popCount - a - 1] = (Expression) nx;
			lastReg = nx;
			        	
        	nx = context.getPrev(nx);
        }
        
        // the conversion is implied only when it gives the target's type
        if (conversion != null && !ref.evaluate(setExpressions)
        		.getSignature().equals(conversion.type)) return null;

        // OK, now fold the tree
        
        applications++;
        if (opName != null) {
        	opName += "=";
        } else {
        	opName = "=";
        }
        
        boolean simpleOperand = false;
        
        // Adding or subtracting a literal one, written as 1, 1L, 1.0 or 1.0F, becomes ++ or --, so
        // x += 1 turns into x++.
        if ((opName.equals("+=")) || (opName.equals("-="))) {
        	String val = operand.toString();
        	simpleOperand = (val.equals("1") || val.equals("1L") || val.equals("1.0") || val.equals("1.0F"));
        	if (simpleOperand) {
        		if (opName.equals("+=")) {
        			opName = "++";
        		} else {
        			opName = "--";
        		}
        	}
        }

        // s = s + a: s += a, when a is one part or starts with a String
        if (opName.equals("=") && popCount == 1) {
        	Expression sum = concatTail(operand, ref);
        	if (sum != null) {
        		operand = sum;
        		opName = "+=";
        	}
        }

        target = ref.evaluate(setExpressions);
        
        Expression application;
        
        // For ++ and --, a dup of the new value chooses IncrementAssignment and every other case
        // chooses DecrementAssignment; opName still holds the operator.
        if (!simpleOperand) {
        	application = new OperatorExpression(target, ref, opName, operand);
        } else {
        	if (prefix) {
            	application = new IncrementAssignment(target, ref, opName);
            } else {
            	application = new DecrementAssignment(target, ref, opName);
            }
        }
        
        Node result;
        
        if (asValue) {
        	result = application;
        } else {
        	result = new ExprStatement(application);
        }
        	
        result.copyRange(lastReg).linkTo(ref);
        
        context.remove(ref);
        context.remove(valueDup);
        context.remove(operator);
        context.remove(conversion);
        context.remove(widening);
        context.remove(rhs);
        context.remove(load);
        context.remove(targetDup);
        for (int a = 0; a < (popCount - 1); a++) {
        	context.remove(setExpressions[a]);
        }
        
        return context.replace(result);
	}

	// The parts after the variable's own value in s + a + b, summed up
	private static Expression concatTail(Expression e, ValueOp ref) {
		// Parts are inserted at the front while unwinding the left-nested chain, so s + a + b
		// gives [a, b] in source order.
		Vector parts = new Vector();
		while (isConcat(e)) {
			parts.insertElementAt(e.getChild2(1), 0);
			e = e.getChild2(0);
		}
		if (parts.size() == 0 || !(e.operand instanceof ConcatSequence)
				|| !((ConcatSequence) e.operand).matches(ref))
			return null;
		// With several parts, one of the first two must be a String. s = s + 1 + 2 stays as it is,
		// since s += 1 + 2 would add 1 and 2 first.
		if (parts.size() > 1 && !isString(parts.elementAt(0)) && !isString(parts.elementAt(1)))
			return null;
		Expression sum = (Expression) parts.elementAt(0);
		for (int i = 1; i < parts.size(); i++) {
			Expression[] args = { sum, (Expression) parts.elementAt(i) };
			sum = new Expression(new BinaryOp(0, 0, STRING, "+"), args);
		}
		return sum;
	}

	private static final String STRING = "Ljava/lang/String;";

	private static boolean isConcat(Expression e) {
		return e.operand instanceof BinaryOp && e.children.length == 2
			&& ((BinaryOp) e.operand).getOperator().equals("+")
			&& e.build().getSignature().equals(STRING);
	}

	private static boolean isString(Object e) {
		return ((Expression) e).build().getSignature().equals(STRING);
	}

	// i2b, i2c, i2s, and the other conversions
	private static boolean isConversion(GraphNode x) {
		// A UnaryOp counts as a conversion when its type is found in BCSIJFD and its operator text
		// starts with a parenthesis, as a cast does.
		return x instanceof UnaryOp && "BCSIJFD".indexOf(((UnaryOp) x).type) >= 0
			&& ((UnaryOp) x).getOperator().startsWith("(");
	}
}
