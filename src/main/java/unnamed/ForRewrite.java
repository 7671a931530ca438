/*
 * Rewrites a conditional test into a for loop when an update statement leads back to the test and
 * its variable agrees with the initializer or the condition. It picks the body branch and finds
 * the update, either as a separate node jumping to the test or as the body's last statement. It
 * then looks for an initializer jumping to the test and replaces the nodes in the context with a
 * ForStatement. When no update fits, it returns null and changes nothing.
 */
package unnamed;

final class ForRewrite extends Rule {

final GraphNode apply(GraphNode node, CodeContext ctxt) {
        // check for loop test
        if (!(node instanceof BinaryOpNode))
            return null;
        BinaryOpNode test = (BinaryOpNode)node;

        int branchLine;
        // By default the lower target is the body. The loop below overrides this for a branch that
        // is the test itself or a single-edge node jumping back to it.
        boolean negate = test.operand(0) < test.operand(1);
        // the body is the branch that comes back to the test (javac 8 may
        // exit an inner loop backwards, to the test of the outer loop)
        for (int i = 0; i < 2; i++) {
            GraphNode n = ctxt.nodeAt(test.operand(i));
            // Example: with targets 20 and 40, where the node at 20 has only the test as its
            // child, negate is true, the body is at 20 and the loop exits to 40.
            if (n == test || n != null && n.getChildCount() == 1 && n.getChild(0) == test.getEnd())
                negate = i == 0;
        }
        GraphNode bodyNode;
        if (negate) {
            branchLine = test.operand(1);
            bodyNode = ctxt.nodeAt(test.operand(0));
        } else {
            branchLine = test.operand(0);
            bodyNode = ctxt.nodeAt(test.operand(1));
        }

        Statement fullBody;
        if (bodyNode == null)
            return null;
        // A body node at the test itself means an empty body. Otherwise the body must be a depth-1
        // statement that either has no edges or goes straight back to the test.
        if (bodyNode.getEnd() == test.getEnd())
            fullBody = null;
        else if (!(bodyNode instanceof Statement) || bodyNode.getDepth() != 1)
            return null;
        else if (bodyNode.getChildCount() == 0)
            fullBody = (Statement)bodyNode;
        else if (bodyNode.getChild(0) != test.getEnd())
            return null;
        else
            fullBody = (Statement)bodyNode;

        ConstantInfo loopLabel = ctxt.endLabel(test.getEnd());
        ExprStatement postInc = null;
        Expr postIncLhs = null;
        boolean endInc = true;
        if (loopLabel != null) {    // if test is a back branch to the loop
            if (fullBody == null)
                return null;
            // Level 1000 asks whether the body refers to the continue label without making it
            // print. This is allowed only for a label whose text contains for, and endInc = false
            // then keeps the update even when the test does not use its variable.
            if (fullBody.refersTo(loopLabel,1000)) {
                if (!loopLabel.containsText("for")) {
                    return null;
                }
                endInc = false;
            }
        }
        Statement body = fullBody;
        // A body without edges means the update is a separate depth-0 expression statement that
        // jumps to the test.
        if (fullBody != null && fullBody.getChildCount() == 0) {
            InsnIterator iter = ctxt.iterator();
            while (iter.hasNext() && postInc == null) {
                GraphNode n = iter.next();
                if ((n instanceof ExprStatement) && n.getDepth() == 0) {
                    if (n.getChild(0) == test.getEnd())
                        postInc = (ExprStatement)n;
                }
            }
            if (postInc == null)
                return null;
        } else if (fullBody != null && fullBody.getChildCount() == 1) {
            // the last child of the body may be the increment
            int last = fullBody.getCount() - 1;
            Statement lastChild = fullBody.getStatement(last);
            if (lastChild instanceof ExprStatement) {
                postInc = (ExprStatement)lastChild;
                // If the update was the only statement, the loop body is empty.
                if (last == 0)
                    body = null;
                else {
                    Statement[] rest = new Statement[last];
                    for (int i = 0; i < last; i++)
                        rest[i] = fullBody.getStatement(i);
                    body = new BlockStatement(rest);
                }
            }
        }
        // the variable the increment updates, whichever way it was found
        if (postInc != null && postInc.expr instanceof OperatorExpression)
            postIncLhs = ((OperatorExpression)postInc.expr).getLhs();

        // get increment statement branching to the test, if any
        Statement initBlock = null;
        ExprStatement init = null;
        Expr initLhs = null;
        InsnIterator iter = ctxt.iterator();
        while (iter.hasNext()) {
            GraphNode n = iter.next();
            // Only the first node other than the body that jumps to the test is considered; the
            // break below ends the search whether or not it yields an initializer.
            if (n != bodyNode && n.getChildCount() == 1 && n.getChild(0) == test.getEnd()) {
                if (n instanceof Statement) {
                    // use only last statement of a block
                    if (n instanceof BlockStatement) {
                        initBlock = (Statement)n;
                        BlockStatement block = (BlockStatement)n;
                        n = block.children[block.children.length-1];
                    }
                    if (n instanceof ExprStatement) {
                        ExprStatement stmt = (ExprStatement)n;
                        if (stmt.expr instanceof OperatorExpression) {
                            init = stmt;
                            initLhs = ((OperatorExpression)stmt.expr).getLhs();
                        }
                    }
                }
                break;
            }
        }

        Expression condition = test.condition;
        // check to see if test and increments agree
        if (initLhs != null && initLhs != postIncLhs && !condition.containsOperand(initLhs)) {
            initLhs = null;
            init = null;
            initBlock = null;
        }
        // The update is dropped and the full body restored unless it shares the initializer's left
        // side or the condition names its variable; endInc = false skips this.
        if (postInc != null && endInc && (postIncLhs == null || postIncLhs != initLhs)
                && (postIncLhs == null || !condition.containsOperand(postIncLhs))) {
            postInc = null;
            body = fullBody;
        }

        if (postInc == null)    // no update: a while loop reads better
            return null;
        ++applications;
        if (negate)
            condition = condition.negate();

        ConstantInfo breakLabel = ctxt.startLabel(test.getEnd());

        ForStatement loop = new ForStatement(
            init,
            condition,
            postInc,
            body,
            loopLabel,
            breakLabel
            );
        // The loop's only edge leads to the exit branch.
        loop.setChild(0,branchLine);
        test.decrement();

        // The loop takes the initializer's place. When the initializer ends a block, that block is
        // rebuilt without its last statement.
        if (init != null) {
            loop.copyRange(init);
            if (initBlock != null) {
                // remove the increment from the end of it
                Statement[] slist = new Statement[initBlock.getCount()-1];
                for (int i = 0; i < slist.length; i++)
                    slist[i] = initBlock.getStatement(i);
                ctxt.replace(new BlockStatement(slist));
            } else
                ctxt.remove(init);
        } else
            loop.copyRange(test);

        ctxt.remove(test);
        ctxt.remove(fullBody);
        // A separate update node is removed as well; an update found inside the body goes away
        // with the body.
        if (fullBody != null && fullBody.getChildCount() == 0)
            ctxt.remove(postInc);

        return ctxt.replace(loop);
    }
}
