package unnamed;

final class LocalVarRenumberRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {

        GraphNode nx = x;
        if (!(nx instanceof LocalStore)) return null;
        
        int oldVal = nx.getIndex();
        int newVal = nx.getInput(0);
        
        GraphNode temp;
        for (InsnIterator iterator = context.getInsnIterator(); iterator.hasNext();) {
        	
        	temp = iterator.next();
        	for (int a=0; a < temp.getInputCount(); a++) {
        		if (temp.getInput(a) == oldVal) {
        			temp.setInput(a, newVal);	
        		}
        	}
        }

        applications++;        
        context.remove(nx);
        return x;
	}
}
