/*
 * Marks the PushConst in the first child of a PushConst expression as set. The outer constant must
 * report isSet(); the inner one must report isSet() with its set field still false. Setting the
 * field makes a second pass over the same node do nothing.
 */
package unnamed;

final class ConstantFlagRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {
		
        GraphNode nx = x;
        
        if (x instanceof ExprStatement) {
        	ExprStatement stmt = (ExprStatement) x;
        	nx = stmt.expr;
        }
        
        if (!(nx instanceof Expression)) return null;
        Expression startE = (Expression) nx;
                
        GraphNode source = startE.operand;
        if (!(source instanceof PushConst)) return null;
        PushConst state0 = (PushConst) source;
        if (!state0.isSet()) return null;
        
        // Check the constant
        if (startE.getPopCount() == 0) return null;	// no operand to check
		startE = startE.getChild2(0);
        
        source = startE.operand;
        if (!(source instanceof PushConst)) return null;
        
        PushConst state = (PushConst) source;        
        if (!state.isSet()) return null;
        if (state.set) return null;	// Flag is already set
        
        // We are OK!
        applications++;

        state.set = true;

        // The node itself is returned, unchanged apart from the flag.
        return x;
	}
}
