/*
 * Prints a while loop with its optional label and condition header; a missing body is printed as
 * an empty statement.
 */
package unnamed;

import java.io.PrintStream;

final class WhileStatement extends LoopStatement {

WhileStatement(Expression condition, Statement body, ConstantInfo breakLabel, ConstantInfo contLabel) {
        super(condition,body,breakLabel,contLabel);
    }

public final void dump(PrintStream out, int level) {
        dumpLabel(out,level);
        out.print(indent(level) + "while (" + header + ")");
        // The body is printed one indentation level deeper than the header.
        if (body != null) {
            out.println();
            body.dumpBlock(out,level+1,false);
        } else
            out.println(" ;");
    }
}
