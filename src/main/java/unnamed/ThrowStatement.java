/*
 * Prints an expression statement as a throw, using the statement's own string form after the
 * keyword.
 */
package unnamed;

import java.io.PrintStream;

final class ThrowStatement extends ExprStatement {
    
ThrowStatement(Expression expr) {
        super(expr);
    }

public final void dump(PrintStream out, int level) {
        out.println(indent(level) + "throw " + this + ";");
    }
}
