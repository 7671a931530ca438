/*
 * Holds a sequence of statements as one node, ranging from the first child to the links of the
 * last. Depth changes pass to the first child only, while scope, finish and label queries reach
 * every child. dump first turns expression statements that store into a local slot into declaring
 * assignments, then prints the scope and each child. accept must run before dump, or there is no
 * scope to read.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Vector;

final class BlockStatement extends Statement {
    Statement[] children;
    private Scope scope;

/**
 * Precondition: children is non-empty, since the first and last elements are read.
 */
BlockStatement(Statement[] children) {
        copyRange(children[0]);
        linkTo(children[children.length-1]);
        this.children = children;
    }

/**
 * Only the first child's depth moves with the block's.
 */
public final void increment() {
        super.depth++;
        if (children.length > 0)
            children[0].increment();
    }

public final void decrement() {
        super.depth--;
        if (children.length > 0)
            children[0].decrement();
    }

public final int getLength() {
        if (children.length > 0)
            return children[children.length-1].getLength();
        return getEnd();
    }

/**
 * The new scope spans from getEnd() to getLength(), which is the last child's length, and is kept
 * for dump.
 */
public final void accept(Scope context) {
        scope = new Scope(context,getEnd(),getLength());
        for (int i = 0; i < children.length; i++)
            children[i].accept(scope);
    }

public final void finish() {
        for (int i = 0; i < children.length; i++)
            children[i].finish();
    }

/**
 * Every child is asked even after a match, so each branch statement with that label can record the
 * query.
 */
final boolean refersTo(ConstantInfo label, int level) {
        boolean found = false;
        for (int i = 0; i < children.length; i++)
            if (children[i].refersTo(label,level)) found = true;
        return found;
    }

final int getCount() {
        return children.length;
    }

final Statement getStatement(int n) {
        return children[n];
    }

public final int getStatementCount() {
        int sum = 0;
        for (int i = 0; i < children.length; i++)
            sum += children[i].getStatementCount();
        return sum;
    }

public final void dump(PrintStream out, int level) {
        // Without a scope, because accept was never called, the list is empty and nothing is
        // rewritten.
        Vector slots = (scope != null) ? scope.entries : new Vector();
        int n = 0;
        while (n < slots.size()) {
            LocalSlot slot = (LocalSlot)slots.elementAt(n);
            int l = slot.startPc();
            // replace a matching expression statement with an assignment to the slot's variable
            for (int i = 0; slot != null && i < children.length; i++) {
                Statement s = children[i];
                // Matches the statement whose length is one less than the slot's start pc. For
                // example, a slot starting at 12 matches a statement of length 11.
                if (s.getLength() == l-1 && s instanceof ExprStatement) {
                    ExprStatement es = (ExprStatement)s;
                    Expression expr = es.expr;
                    if (expr instanceof OperatorExpression) {
                        LocalVar loc = slot.varAt(l);
                        // a variable of unknown type cannot be declared here
                        if (loc == null || loc.toDeclaration() == null)
                            continue;
                        Expression rhs = expr.getChild2(0);
                        AssignmentStatement as = new AssignmentStatement(loc,rhs);
                        as.copyRange(children[i]);
                        as.linkTo(children[i]);
                        children[i] = as;
                        // Clearing slot stops the scan after one replacement and makes the slot
                        // leave the scope's list, so it is not declared twice.
                        slot = null;
                    }
                }
            }
            if (slot == null) {
                // n is not advanced, because the next entry shifts down into this index.
                slots.removeElementAt(n);
                continue;
            }
            n++;
        }
        if (scope != null)
            scope.dump(out,level,"sequence");
        for (int i = 0; i < children.length; i++)
            children[i].dumpBlock(out,level,true);
    }
}
