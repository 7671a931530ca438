package unnamed;

final class ConstantFlagRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {
		
        GraphNode nx = x;
        
        if (x instanceof ExprStatement) {
        	ExprStatement stmt = (ExprStatement) x;
        	nx = stmt.expression;
        }
        
        if (!(nx instanceof Expression)) return null;
        Expression e = (Expression) nx;
        Expression startE = e;
                
        GraphNode source = startE.source;
        if (!(source instanceof FlagHolder)) return null;
        FlagHolder state0 = (FlagHolder) source;
        if (!state0.isSet()) return null;
        
        // Check the constant
        
		Expression e2 = startE.getArgument(0);
		startE = e2;
        
        source = startE.source;
        if (!(source instanceof FlagHolder)) return null;
        
        FlagHolder state = (FlagHolder) source;        
        if (!state.isSet()) return null;
        if (state.set) return null;	// Flag is already set
        
        // We are OK!
        applications++;

        state.set = true;

        return x;
	}
}
