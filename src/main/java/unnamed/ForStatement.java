package unnamed;

import java.io.PrintStream;

final class ForStatement extends LoopStatement {
    private ExprStatement init;
    private ExprStatement update;

ForStatement(ExprStatement init, Expression condition, ExprStatement update, Statement body, ConstantInfo contLabel, ConstantInfo breakLabel) {
        super(condition,body,breakLabel,contLabel);
        this.init = init;
        this.update = update;
    }

public final void finish() {
        if (init != null)
            init.finish();
        if (update != null)
            update.finish();
        super.finish();
    }

public final int getStatementCount() {
        return body == null ? 1 : body.getStatementCount();
    }

public final void dump(PrintStream out, int level) {
        dumpLabel(out,level);
        out.print(indent(level) + "for (" + (init != null ? init.toString() : "") + "; "
            + header + "; " + (update != null ? update.toString() : "") + ")");
        if (body != null) {
            out.println();
            body.dumpBlock(out,level+1,false);
        } else
            out.println(" ;");
    }
}
