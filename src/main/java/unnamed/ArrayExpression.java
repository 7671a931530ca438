package unnamed;

final class ArrayExpression extends Expression {

ArrayExpression(Expression[] elements) {
        this.children = elements;
    }

    /**
     * The allocation (new T[n]) the elements are stored into
     */
    private Expression allocation;

    /**
     * Printed as the initializer of a declaration, where { ... } alone
     * is enough
     */
    boolean bare;

    ArrayExpression(Expression[] elements, Expression allocation) {
        this(elements);
        this.allocation = allocation;
    }

    public final void finish() {
        // char and boolean elements print as such
        String type = build().getSignature().substring(1);
        for (int i = 0; i < children.length; i++) {
            children[i] = children[i].addLabel(type);
            children[i].finish();
        }
    }

public final int getLength() {
        return children[children.length-1].getLength();
    }

public final Stack apply(Stack stack) { return stack.push(build()); }

public final Expr build() {
        StringBuffer buf = new StringBuffer("{ ");
        if (allocation != null && !bare) {
            // new T[n] without its length: new T[] { ... }
            String text = allocation.toString();
            int open = text.indexOf('[');
            buf.insert(0, text.substring(0, open + 1)
                + text.substring(text.indexOf(']', open)) + " ");
        }
        for (int i = 0; i < children.length; i++) {
            if (i != 0) buf.append(", ");
            buf.append(children[i]);
        }
        buf.append(" }");
        String type = allocation != null ? allocation.build().getSignature()
            : "[" + children[0].build().getSignature();
        return new Literal(type,buf.toString());
    }
}
