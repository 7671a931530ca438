package unnamed;

/**
 * Removes a goto by pointing every edge that went to it at its destination.
 */
final class LocalVarRenumberRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {

        GraphNode nx = x;
        if (!(nx instanceof GotoOp)) return null;
        
        int oldVal = nx.getEnd();
        int newVal = nx.getChild(0);
        if (newVal == oldVal) return null;	// a goto to itself is an endless loop: keep it
        
        GraphNode temp;
        GraphNode target = context.getFragment(newVal);
        for (InsnIterator iterator = context.iterator(); iterator.hasNext();) {
        	
        	temp = iterator.next();
        	// Every matching edge counts, so a node with two edges into the goto adds two to the
        	// target.
        	for (int a=0; a < temp.getChildCount(); a++) {
        		if (temp.getChild(a) == oldVal) {
        			temp.setChild(a, newVal);	
        			if (target != null) target.increment();	// one more edge into the target
        		}
        	}
        }
        if (target != null && oldVal != 0) target.decrement();	// the goto's own edge is gone; at pc 0 the target becomes the method entry

        applications++;        
        context.remove(nx);
        return x;
	}
}
