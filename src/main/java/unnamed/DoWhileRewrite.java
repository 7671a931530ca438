package unnamed;

final class DoWhileRewrite extends Rule {

final GraphNode apply(GraphNode node, CodeContext ctxt) {
        // check for do test
        if (!(node instanceof BinaryOpNode))
            return null;
        BinaryOpNode test = (BinaryOpNode)node;

        GraphNode body = ctxt.getSource(test);
        if (!(body instanceof Statement))
            return null;

        // a jump back to the top of a loop that goes on after it is a continue
        if (LoopLabelRewrite.lastJumpBack(body.getEnd(), ctxt) > test.getEnd())
            return null;

        Expression condition;
        int branchLine;
        if (test.operand(0) == body.getEnd()) {
            // do if condition is true, continue loop
            condition = test.condition.negate();
            branchLine = test.operand(1);
        } else if (test.operand(1) == body.getEnd()) {
            // do if condition is true, exit loop
            condition = test.condition;
            branchLine = test.operand(0);
        } else
            return null;

        ++applications;
        // create loop node
        ConstantInfo breakLabel = ctxt.startLabel(test.getEnd());
        ConstantInfo contLabel = ctxt.endLabel(test.getEnd());

        DoWhileStatement loop = new DoWhileStatement(condition,(Statement)body,breakLabel,contLabel);
        body.decrement();
        Node result = loop.copyRange(body);
        result.setChild(0,branchLine);

        // remove the test and the body
        ctxt.remove(test);
        ctxt.remove(body);
        // put the loop into the code array
        return ctxt.replace(result);
    }
}
