package unnamed;

final class ForRewrite extends Rule {

final GraphNode apply(GraphNode node, CodeContext ctxt) {
        // check for loop test
        if (!(node instanceof BinaryOpNode))
            return null;
        BinaryOpNode test = (BinaryOpNode)node;

        int startline;
        boolean negate = test.operand(0) < test.operand(1);
        // the body is the branch that comes back to the test (javac 8 may
        // exit an inner loop backwards, to the test of the outer loop)
        for (int i = 0; i < 2; i++) {
            GraphNode n = ctxt.nodeAt(test.operand(i));
            if (n == test || n != null && n.getChildCount() == 1 && n.getChild(0) == test.getEnd())
                negate = i == 0;
        }
        GraphNode initial;
        if (negate) {
            startline = test.operand(1);
            initial = ctxt.nodeAt(test.operand(0));
        } else {
            startline = test.operand(0);
            initial = ctxt.nodeAt(test.operand(1));
        }

        Statement initialStatement;
        if (initial == null)
            return null;
        if (initial.getEnd() == test.getEnd())
            initialStatement = null;
        else if (!(initial instanceof Statement) || initial.getDepth() != 1)
            return null;
        else if (initial.getChildCount() == 0)
            initialStatement = (Statement)initial;
        else if (initial.getChild(0) != test.getEnd())
            return null;
        else
            initialStatement = (Statement)initial;

        ConstantInfo loopLabel = ctxt.endLabel(test.getEnd());
        ExprStatement postInc = null;
        Expr postIncLhs = null;
        boolean endInc = true;
        if (loopLabel != null) {    // if test is a back branch to the loop
            if (initialStatement == null)
                return null;
            if (initialStatement.refersTo(loopLabel,1000)) {
                if (!loopLabel.containsText("for")) {
                    return null;
                }
                endInc = false;
            }
        }
        Statement body = initialStatement;
        if (initialStatement != null && initialStatement.getChildCount() == 0) {
            InsnIterator iter = ctxt.toArray();
            while (iter.hasNext() && postInc == null) {
                GraphNode n = iter.next();
                if ((n instanceof ExprStatement) && n.getDepth() == 0) {
                    if (n.getChild(0) == test.getEnd())
                        postInc = (ExprStatement)n;
                }
            }
            if (postInc == null)
                return null;
        } else if (initialStatement != null && initialStatement.getChildCount() == 1) {
            // the last child of the body may be the increment
            int last = initialStatement.getCount() - 1;
            Statement lastChild = initialStatement.getStatement(last);
            if (lastChild instanceof ExprStatement) {
                postInc = (ExprStatement)lastChild;
                if (last == 0)
                    body = null;
                else {
                    Statement[] rest = new Statement[last];
                    for (int i = 0; i < last; i++)
                        rest[i] = initialStatement.getStatement(i);
                    body = new BlockStatement(rest);
                }
            }
        }
        // the variable the increment updates, whichever way it was found
        if (postInc != null && postInc.expr instanceof OperatorExpression)
            postIncLhs = ((OperatorExpression)postInc.expr).getLhs();

        // get increment statement branching to the test, if any
        Statement body2 = null;
        ExprStatement tail = null;
        Expr tailLhs = null;
        InsnIterator iter = ctxt.toArray();
        while (iter.hasNext()) {
            GraphNode n = iter.next();
            if (n != initial && n.getChildCount() == 1 && n.getChild(0) == test.getEnd()) {
                if (n instanceof Statement) {
                    // use only last statement of a block
                    if (n instanceof BlockStatement) {
                        body2 = (Statement)n;
                        BlockStatement block = (BlockStatement)n;
                        n = block.children[block.children.length-1];
                    }
                    if (n instanceof ExprStatement) {
                        ExprStatement stmt = (ExprStatement)n;
                        if (stmt.expr instanceof OperatorExpression) {
                            tail = stmt;
                            tailLhs = ((OperatorExpression)stmt.expr).getLhs();
                        }
                    }
                }
                break;
            }
        }

        Expression condition = test.condition;
        // check to see if test and increments agree
        if (tailLhs != null && tailLhs != postIncLhs && !condition.containsOperand(tailLhs)) {
            tailLhs = null;
            tail = null;
            body2 = null;
        }
        if (postInc != null && endInc && (postIncLhs == null || postIncLhs != tailLhs)
                && (postIncLhs == null || !condition.containsOperand(postIncLhs))) {
            postInc = null;
            body = initialStatement;
        }

        if (postInc == null)    // no update: a while loop reads better
            return null;
        ++applications;
        if (negate)
            condition = condition.negate();

        ConstantInfo breakLabel = ctxt.startLabel(test.getEnd());

        ForStatement loop = new ForStatement(
            tail,
            condition,
            postInc,
            body,
            loopLabel,
            breakLabel
            );
        loop.setChild(0,startline);
        test.decrement();

        if (tail != null) {
            loop.copyRange(tail);
            if (body2 != null) {
                // remove the increment from the end of it
                Statement[] slist = new Statement[body2.getCount()-1];
                for (int i = 0; i < slist.length; i++)
                    slist[i] = body2.getStatement(i);
                ctxt.replace(new BlockStatement(slist));
            } else
                ctxt.remove(tail);
        } else
            loop.copyRange(test);

        ctxt.remove(test);
        ctxt.remove(initialStatement);
        if (initialStatement != null && initialStatement.getChildCount() == 0)
            ctxt.remove(postInc);

        return ctxt.replace(loop);
    }
}
