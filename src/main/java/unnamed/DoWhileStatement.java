package unnamed;

import java.io.PrintStream;

final class DoWhileStatement extends LoopStatement {

DoWhileStatement(Expression condition, Statement body, ConstantInfo breakLabel, ConstantInfo contLabel) {
        super(condition,body,breakLabel,contLabel);
    }

public final int countNodes() {
        return body.countNodes()+1;
    }

public final void print(PrintStream out, int level) {
        printLabels(out,level);
        out.println(indent(level) + "do");
        body.print(out,level+1,false);
        out.println(indent(level) + "while (" + condition + ");");
    }
}
