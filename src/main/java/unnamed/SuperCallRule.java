/*
 * Rewrites a call statement whose end is zero and whose text is exactly super() into a Marker
 * through the context, otherwise returning null.
 */
package unnamed;

final class SuperCallRule extends Rule
{
	final GraphNode apply(GraphNode x, CodeContext context) {
				
        if (!(x instanceof CallStatement)) return null;
        if (x.getEnd() != 0) return null;
        
        CallStatement stmt = (CallStatement) x;
        if (!(stmt.toString().equals("super()"))) return null;

        // Counted only after every check has passed.
        applications++;
        
        Node newNode = new Marker(x);
        context.remove(x);
        
        return context.replace(newNode);
	}
}
