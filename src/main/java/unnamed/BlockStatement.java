package unnamed;

import java.io.PrintStream;
import java.util.Vector;

final class BlockStatement extends Statement {
    Statement[] children;
    private Scope scope;

BlockStatement(Statement[] children) {
        setFirst(children[0]);
        setLast(children[children.length-1]);
        this.children = children;
    }

public final void enter() {
        super.depth++;
        if (children.length > 0)
            children[0].enter();
    }

public final void exit() {
        super.depth--;
        if (children.length > 0)
            children[0].exit();
    }

public final int lastLevel() {
        if (children.length > 0)
            return children[children.length-1].lastLevel();
        return startLevel();
    }

public final void bind(Scope context) {
        scope = new Scope(context,startLevel(),lastLevel());
        for (int i = 0; i < children.length; i++)
            children[i].bind(scope);
    }

public final void resolve() {
        for (int i = 0; i < children.length; i++)
            children[i].resolve();
    }

final boolean matchLabel(ConstantInfo label, int level) {
        boolean found = false;
        for (int i = 0; i < children.length; i++)
            if (children[i].matchLabel(label,level)) found = true;
        return found;
    }

final int getCount() {
        return children.length;
    }

final Statement getChild(int n) {
        return children[n];
    }

public final int countNodes() {
        int sum = 0;
        for (int i = 0; i < children.length; i++)
            sum += children[i].countNodes();
        return sum;
    }

public final void print(PrintStream out, int level) {
        BlockStatement seq = this;
        Scope ctxt = scope;
        Vector slots = ctxt.slots;
        int n = 0;
        while (n < slots.size()) {
            LocalSlot slot = (LocalSlot)slots.elementAt(n);
            int l = slot.getLevel();
            // replace a matching expression statement with an assignment to the slot's variable
            for (int i = 0; slot != null && i < seq.children.length; i++) {
                Statement s = seq.children[i];
                if (s.lastLevel() == l-1 && s instanceof ExprStatement) {
                    ExprStatement es = (ExprStatement)s;
                    Expression expr = es.expr;
                    if (expr instanceof OperatorExpression) {
                        LocalVar loc = slot.varAt(l);
                        Expression rhs = expr.getOperand(0);
                        AssignmentStatement as = new AssignmentStatement(loc,rhs);
                        as.setFirst(seq.children[i]);
                        as.setLast(seq.children[i]);
                        seq.children[i] = as;
                        slot = null;
                    }
                }
            }
            if (slot == null) {
                slots.removeElementAt(n);
                continue;
            }
            n++;
        }
        if (scope != null)
            scope.dump(out,level,"sequence");
        for (int i = 0; i < children.length; i++)
            children[i].print(out,level,true);
    }
}
