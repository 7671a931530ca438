package unnamed;

final class TempVarSplitRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {

		// Have we changed the AST?
		boolean changed = false;
		
		int count = x.getInputCount();
		int index = x.getIndex();
		
		for (int a=0; a < count; a++) {

            int reg = x.getInput(a);
            int owner = context.getSlotOwner(index);
            
            // Do nothing
            if (reg == owner) continue;
            
            ConstantInfo local = context.getConstant(reg);
            
            if (local == null) continue;
            if (!local.accepts(index)) continue;	// Operation is not allowed
            
            int newLocal = context.newLocal(index, reg);
            Statement store = new ContinueStatement(newLocal, local);
            
            context.replace(store);
			context.getNode(reg).remove();
            
			x.setInput(a, newLocal);
			
			changed = true;            
		}
		
		// Nothing
		if (!changed) return null;
		
		applications++;
		
		return context.getNode(0);
	}
}
