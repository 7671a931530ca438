/*
 * A break or continue, printed as its keyword. The label is added only once a refersTo query with
 * a level from 2 to 999 has matched it.
 */
package unnamed;

import java.io.PrintStream;

class BranchStatement extends Statement {
    private ConstantInfo label;
    private boolean labelShown = false;
    private String keyword;

BranchStatement(int line, ConstantInfo label, String keyword) {
        this.endPos = line;
        this.depth = 1;
        this.label = label;
        this.keyword = keyword;
    }

final boolean refersTo(ConstantInfo lab,int level) {
        // Level 1 never matches. A level of 1000 or more reports the match without making the
        // label print: ForRewrite asks with 1000 only to test for a reference.
        if (lab == label && level > 1) {
            if (level < 1000)
                this.labelShown = true;
            return true;
        } else
            return false;
    }

final ConstantInfo getLabel() {
        return label;
    }

public final void dump(PrintStream out, int level) {
        out.print(indent(level)+keyword);
        if (labelShown)
            out.print(" " + label);
        out.println(";");
    }
}
