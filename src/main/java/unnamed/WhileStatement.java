package unnamed;

import java.io.PrintStream;

final class WhileStatement extends LoopStatement {

WhileStatement(Expression condition, Statement body, ConstantInfo breakLabel, ConstantInfo contLabel) {
        super(condition,body,breakLabel,contLabel);
    }

public final void print(PrintStream out, int level) {
        printLabels(out,level);
        out.print(indent(level) + "while (" + condition + ")");
        if (body != null) {
            out.println();
            body.print(out,level+1,false);
        } else
            out.println(" /* null body */ ;");
    }
}
