package unnamed;

import java.io.PrintStream;

final class CallStatement extends Statement {
    private Invocation call;
    private Expression[] args;

CallStatement(Invocation call, Expression[] args) {
        setFirst(args.length > 0 ? args[0] : call);
        setLast(call);
        this.call = call;
        this.args = args;
    }

public final int lastLevel() {
        return call.lastLevel();
    }

public final void resolve() {
        Declaration info = call.getDeclaration();
        String args = info.getSignature();
        int n = call.isStatic() ? 0 : 1;
        for (int i = n; i < this.args.length; i++) {
            Expression expr = this.args[i];
            expr = expr.substitute(makeLocal(args,i-n));
            this.args[i] = expr;
        }
        for (int i = 0; i < this.args.length; i++) {
            Expression expr = this.args[i];
            expr.resolve();
        }
    }
    
    public final String toString() {
        Stack args = new Stack();
        for (int i = 0; i < this.args.length; i++) {
            args = this.args[i].visit(args);
        }
        return call.format(args).toString();
    }

public final void print(PrintStream out, int level) {
        out.println(indent(level) + this + ";");
    }
}
