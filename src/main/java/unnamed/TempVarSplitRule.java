package unnamed;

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

            int reg = x.getChild(a);
            int owner = context.nextFragmentIndex(index);
            
            // Do nothing
            if (reg == owner) continue;
            
            ConstantInfo local = context.getExitTarget(reg);
            
            if (local == null) continue;
            if (!local.inRange(index)) continue;	// Operation is not allowed
            
            // another branch of this node to the same place shares its continue
            GraphNode shared = null;
            for (int b = 0; b < a; b++) {
                GraphNode prev = context.getNode(x.getChild(b));
                if (prev instanceof ContinueStatement && ((ContinueStatement)prev).getLabel() == local)
                    shared = prev;
            }
            if (shared != null) {
                shared.increment();
                context.getNode(reg).decrement();
                x.setChild(a, shared.getEnd());
                changed = true;
                continue;
            }
            int newLocal = context.insertFragmentForward(index, reg > index ? reg : -1);
            if (newLocal < 0) continue;	// no free slot for the continue
            Statement store = new ContinueStatement(newLocal, local);
            
            context.replace(store);
			context.getNode(reg).decrement();
            
			x.setChild(a, newLocal);
			
			changed = true;            
		}
		
		// Nothing
		if (!changed) return null;
		
		applications++;
		
		return context.getNode(0);
	}
}
