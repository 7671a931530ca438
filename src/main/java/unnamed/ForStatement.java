package unnamed;

import java.io.PrintStream;
import java.util.Vector;

final class ForStatement extends LoopStatement {
    private ExprStatement init;
    private ExprStatement update;
    private Scope scope;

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

int bodyLength() {
        return Math.max(super.bodyLength(), update != null ? update.getLength() + 1 : 0);
    }

    /**
     * The loop is a scope: a variable that the init starts and that is not
     * used after the loop is declared in the for line
     */
public final void accept(Scope context) {
        scope = new Scope(context,getEnd(),getLength());
        super.accept(scope);
    }

public final int getStatementCount() {
        return body == null ? 1 : body.getStatementCount();
    }

public final void dump(PrintStream out, int level) {
        Vector slots = (scope != null) ? scope.entries : new Vector();
        for (int n = 0; init != null && n < slots.size(); n++) {
            LocalSlot slot = (LocalSlot)slots.elementAt(n);
            int l = slot.startPc();
            LocalVar loc = slot.varAt(l);
            if (init.getLength() == l-1 && init.expr instanceof OperatorExpression
                    && loc != null && loc.toDeclaration() != null) {
                ExprStatement decl = new AssignmentStatement(loc,init.expr.getChild2(0));
                decl.copyRange(init);
                decl.linkTo(init);
                init = decl;
                slots.removeElementAt(n);
                break;
            }
        }
        // the other variables of the loop's scope before it
        if (scope != null)
            scope.dump(out,level,"sequence");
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
