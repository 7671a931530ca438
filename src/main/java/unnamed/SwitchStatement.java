/*
 * Models a switch as a selector expression plus cases that are added one at a time. The node takes
 * its source range from the selector when it is built. The cases are then finished, scoped,
 * searched for labels and printed in the order they were added.
 */
package unnamed;

import java.io.PrintStream;

final class SwitchStatement extends Statement {
    private Expression selector;
    SwitchCase[] cases = new SwitchCase[0];

SwitchStatement(Expression selector) {
        this.selector = selector;
        copyRange(selector);
    }

/**
 * Takes the largest of the switch's own end and each case's length, so the extent covers the
 * furthest case; for example, end 10 and case lengths 8 and 14 give 14.
 */
public final int getLength() {
        int max = getEnd();
        for (int i = 0; i < cases.length; i++)
            if (max < cases[i].getLength())
                max = cases[i].getLength();
        return max;
    }

public final void accept(Scope context) {
        // Cases are visited inside a container scope spanning from this node's end to its computed
        // length.
        ContainerEntry inner = new ContainerEntry(context,getEnd(),getLength());
        for (int i = 0; i < cases.length; i++)
            cases[i].accept(inner);
    }

public final void finish() {
        selector.finish();
        for (int i = 0; i < cases.length; i++)
            cases[i].finish();
    }

/**
 * Labels are looked up one nesting level deeper inside the cases, and every case is checked rather
 * than stopping at the first match.
 */
final boolean refersTo(ConstantInfo label, int level) {
        boolean found = false;
        for (int i = 0; i < cases.length; i++)
            if (cases[i].refersTo(label,level+1)) found = true;
        return found;
    }

/**
 * Counts three more than the cases, so four cases give 7.
 */
public final int getStatementCount() { return cases.length + 3; }

public final void dump(PrintStream out, int level) {
        out.println(indent(level) + "switch (" + selector + ")");
        out.println(indent(level) + "{");
        for (int i = 0; i < cases.length; i++) {
            if (i > 0) out.println();
            cases[i].dumpBlock(out,level,true);
        }
        out.println(indent(level) + "}");
    }

/**
 * Grows the array by one slot per call, which keeps insertion order for dump and the other loops.
 */
final void addCase(SwitchCase entry) {
        SwitchCase[] more = new SwitchCase[cases.length + 1];
        System.arraycopy(cases, 0, more, 0, cases.length);
        more[cases.length] = entry;
        cases = more;
    }
}
