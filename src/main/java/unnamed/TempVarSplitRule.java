package unnamed;

/**
 * Turns each branch of x that goes to a labeled exit into a continue statement.
 */
final class TempVarSplitRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {

		// Have we changed the AST?
		boolean changed = false;
		
		int count = x.getChildCount();
		int index = x.getEnd();
		// the exit of a loop test is the loop's own, not a continue
		if (context.startLabel(index) != null) return null;
		
		for (int a=0; a < count; a++) {

            int fragId = x.getChild(a);
            int next = context.nextFragmentIndex(index);
            
            // Do nothing
            if (fragId == next) continue;
            
            ConstantInfo label = context.getExitTarget(fragId);
            
            if (label == null) continue;
            // Only branches from inside the label's range are turned into continues.
            if (!label.inRange(index)) continue;	// Operation is not allowed
            
            // another branch of this node to the same place shares its continue
            GraphNode shared = null;
            for (int b = 0; b < a; b++) {
                GraphNode prev = context.getNode(x.getChild(b));
                if (prev instanceof ContinueStatement && ((ContinueStatement)prev).getLabel() == label)
                    shared = prev;
            }
            if (shared != null) {
                shared.increment();
                // The old target loses the edge, and the shared continue gains it.
                context.getNode(fragId).decrement();
                x.setChild(a, shared.getEnd());
                changed = true;
                continue;
            }
            // The target is passed only when it lies ahead of x. Otherwise -1 is passed.
            int continuePos = context.insertFragmentForward(index, fragId > index ? fragId : -1);
            if (continuePos < 0) continue;	// no free slot for the continue
            Statement cont = new ContinueStatement(continuePos, label);
            
            context.replace(cont);
			context.getNode(fragId).decrement();
            
			x.setChild(a, continuePos);
			
			changed = true;            
		}
		
		// Nothing
		if (!changed) return null;
		
		applications++;
		
		// Returns the node at 0, not x.
		return context.getNode(0);
	}
}
