package unnamed;

import java.io.PrintStream;

final class SwitchStatement extends Statement {
    private Expression selector;
    SwitchCase[] cases;

SwitchStatement(Expression selector) {
        this.selector = selector;
        setFirst(selector);
    }

public final int lastLevel() {
        int max = startLevel();
        for (int i = 0; i < cases.length; i++)
            if (max < cases[i].lastLevel())
                max = cases[i].lastLevel();
        return max;
    }

public final void bind(Scope context) {
        ContainerEntry inner = new ContainerEntry(context,startLevel(),lastLevel());
        for (int i = 0; i < cases.length; i++)
            cases[i].bind(inner);
    }

public final void resolve() {
        selector.resolve();
        for (int i = 0; i < cases.length; i++)
            cases[i].resolve();
    }

final boolean matchLabel(ConstantInfo label, int level) {
        boolean found = false;
        for (int i = 0; i < cases.length; i++)
            if (cases[i].matchLabel(label,level+1)) found = true;
        return found;
    }

public final int countNodes() { return cases.length + 3; }

public final void print(PrintStream out, int level) {
        out.println(indent(level) + "switch (" + selector + ")");
        out.println(indent(level) + "{");
        for (int i = 0; i < cases.length; i++) {
            if (i > 0) out.println();
            cases[i].print(out,level,true);
        }
        out.println(indent(level) + "}");
    }
}
