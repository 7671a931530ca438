/*
 * Folds an array creation of literal size, and the element stores that follow it, into one
 * ArrayExpression. apply reads the size from the single popped child and walks forward with
 * context.getNext over one group per element. Only when every group matches does it remove the
 * creation and the groups and pass the new node to context.replace.
 */
package unnamed;

final class ArrayInitializerRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {
		
        if (!(x instanceof Expression)) return null;
        Expression e = (Expression) x;
        Expression startE = e;
        
        if (!(startE.operand instanceof FieldRef)) return null;
        
        
        // We need to know the size of the array
        if (e.getPopCount() != 1) return null;
        
        int size = 0;
        try {
        	// A size that is not an integer literal, such as a variable n, fails the parse and the
        	// rule does not apply.
        	size = Integer.parseInt(e.getChild2(0).toString());
        } catch (NumberFormatException ex) {
        	return null;
        }
        
        if (size == 0) return null;
        
        
        GraphNode finish = null;
        GraphNode nx = context.getNext(x);
        
        Expression[] values = new Expression[size];
        
        // Each element must be a LoopLabel of dup depth 0, an index expression, the value and a
        // Capture, in that order.
        for (int a=0; a < size; a++) {
        	
        	if (!(nx instanceof LoopLabel)) return null;
        	if (((LoopLabel) nx).getDupDepth() != 0) return null;
        	
        	nx = context.getNext(nx);
        	if (!(nx instanceof Expression)) return null;
        	Expression test = (Expression) nx;
        	int testIndex = -1;
        	try {
               	testIndex = Integer.parseInt(test.toString());
            } catch (NumberFormatException ex) {
               	return null;
            }
            
            // Indices must run 0, 1, 2 in order; stores written out of order leave the code
            // unchanged.
            if (testIndex != a) return null;
            
            nx = context.getNext(nx);
            if (!(nx instanceof Expression)) return null;
            values[a] = (Expression) nx;
            
            nx = context.getNext(nx);
            if (!(nx instanceof Capture)) return null;
            finish = nx;
            nx = context.getNext(nx);
            
        }
        
        
        applications++;
        
        Node arrayIni = new ArrayExpression(values, startE).copyRange(startE).linkTo(finish);

        context.remove(startE);
        
        GraphNode old = context.getNext(x);
        
        // Four nodes go per element, so size 3 removes 12 nodes after the creation.
        for (int a=0; a < size; a++) {
        	for (int b=0; b < 4; b++) {
        		context.remove(old);
        		old = context.getNext(old);
        	}
        }
        return context.replace(arrayIni);
             		
	}
}
