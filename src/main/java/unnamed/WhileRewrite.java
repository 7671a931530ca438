/*
 * Turns a conditional branch node into a while loop. It matches when one branch target is the
 * test's end, or when it is a single-successor statement leading back to the test's end. On a
 * match it builds the loop with labels from the context, removes the test and body, and returns
 * the context's replacement. Otherwise it returns null and changes nothing.
 */
package unnamed;

final class WhileRewrite extends Rule {

final GraphNode apply(GraphNode node, CodeContext ctxt) {
        // check for while test
        if (!(node instanceof BinaryOpNode))
            return null;
        BinaryOpNode test = (BinaryOpNode)node;

        GraphNode t1 = ctxt.nodeAt(test.operand(0));
        GraphNode t2 = ctxt.nodeAt(test.operand(1));

        Expression condition;
        GraphNode body;
        int branchLine;
        // A target equal to the test's end means the loop has no body, and the other target
        // becomes the exit line.
        if (test.operand(0) == test.getEnd()) {
            // if condition is true, continue loop
            condition = test.condition.negate();
            body = null;
            branchLine = test.operand(1);
        } else if (test.operand(1) == test.getEnd()) {
            // if condition is true, exit loop
            condition = test.condition;
            body = null;
            branchLine = test.operand(0);
        } else if ((t1 instanceof Statement) && t1.getDepth() == 1 && t1.getChild(0) == test.getEnd()) {
            condition = test.condition.negate();
            body = t1;
            branchLine = test.operand(1);
        } else if ((t2 instanceof Statement) && t2.getDepth() == 1 && t2.getChild(0) == test.getEnd()) {
            condition = test.condition;
            body = t2;
            branchLine = test.operand(0);
        } else
            return null;

        ++applications;
        // create loop node
        ConstantInfo breakLabel = ctxt.startLabel(test.getEnd());
        ConstantInfo contLabel = ctxt.endLabel(test.getEnd());

        WhileStatement loop = new WhileStatement(condition,(Statement)body,breakLabel,contLabel);
        test.decrement();
        Node result = loop.copyRange(test);
        // The loop's single successor is the branch target that leaves the loop.
        result.setChild(0,branchLine);

        // remove the test and the body
        ctxt.remove(test);
        ctxt.remove(body);
        // put the loop into the code array
        return ctxt.replace(result);
    }
}
