package unnamed;

final class ArrayExpression extends Expression {

ArrayExpression(Expression[] elements) {
        this.children = elements;
    }

public final int getLength() {
        return children[children.length-1].getLength();
    }

public final Stack apply(Stack stack) { return stack.push(build()); }

public final Expr build() {
        StringBuffer buf = new StringBuffer("{ ");
        for (int i = 0; i < children.length; i++) {
            if (i != 0) buf.append(", ");
            buf.append(children[i]);
        }
        buf.append(" }");
        String type = "[" + children[0].build().getSignature();
        return new Literal(type,buf.toString());
    }
}
