package unnamed;

final class ArrayExpression extends Expression {

ArrayExpression(Expression[] elements) {
        this.elements = elements;
    }

public final int lastLevel() {
        return elements[elements.length-1].lastLevel();
    }

public final Stack visit(Stack stack) { return stack.push(toExpression()); }

public final Expr toExpression() {
        StringBuffer buf = new StringBuffer("{ ");
        for (int i = 0; i < elements.length; i++) {
            if (i != 0) buf.append(", ");
            buf.append(elements[i]);
        }
        buf.append(" }");
        String type = "[" + elements[0].toExpression().getType();
        return new Literal(type,buf.toString());
    }
}
