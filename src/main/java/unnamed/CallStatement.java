/*
 * A method call used as a statement. finish types each argument from the method's descriptor.
 * toString pushes the arguments onto a stack so that the invocation can build the call text from
 * it.
 */
package unnamed;

import java.io.PrintStream;

final class CallStatement extends Statement {
    private Invocation call;
    private Expression[] args;

CallStatement(Invocation call, Expression[] args) {
        // The range starts at the first argument, or at the call itself when there are none.
        copyRange(args.length > 0 ? args[0] : call);
        linkTo(call);
        this.call = call;
        this.args = args;
    }

public final int getLength() {
        return call.getLength();
    }

public final void finish() {
        Declaration info = call.getMemberRef();
        String descriptor = info.getSignature();
        int n = call.isStatic() ? 0 : 1;
        if (n > 0 && this.args.length > 0)
            // the receiver is of the class the method is looked up in
            this.args[0].addLabel(Expression.receiverType(info));
        for (int i = n; i < this.args.length; i++) {
            Expression expr = this.args[i];
            expr = expr.addLabel(getParamDescriptor(descriptor,i-n));
            expr.castArgument(getParamDescriptor(descriptor,i-n));
            this.args[i] = expr;
        }
        // All arguments are finished only after every label is set.
        for (int i = 0; i < this.args.length; i++) {
            this.args[i].finish();
        }
    }
    
    public final String toString() {
        Stack stack = new Stack();
        for (int i = 0; i < this.args.length; i++) {
            stack = this.args[i].apply(stack);
        }
        return call.createExpression(stack).toString();
    }

public final void dump(PrintStream out, int level) {
        out.println(indent(level) + this + ";");
    }
}
