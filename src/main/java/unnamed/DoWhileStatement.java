/*
 * A loop whose body runs before its test. It prints do, then the body one level deeper, then while
 * (condition);. It counts one statement more than its body, for the test.
 */
package unnamed;

import java.io.PrintStream;

final class DoWhileStatement extends LoopStatement {

DoWhileStatement(Expression condition, Statement body, ConstantInfo breakLabel, ConstantInfo contLabel) {
        super(condition,body,breakLabel,contLabel);
    }

public final int getStatementCount() {
        return body.getStatementCount()+1;
    }

public final void dump(PrintStream out, int level) {
        dumpLabel(out,level);
        out.println(indent(level) + "do");
        body.dumpBlock(out,level+1,false);
        out.println(indent(level) + "while (" + header + ");");
    }
}
