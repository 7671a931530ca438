package unnamed;

/**
 * Labels loops without rewriting the graph. The break label goes on the place after the loop, and
 * the continue label on where a continue goes.
 */
final class LoopLabelRewrite extends Rule {

final GraphNode apply(GraphNode xnode, CodeContext ctxt) {
        // while (true), or any loop without a test at the top or bottom
        if (!(xnode instanceof BinaryOpNode) || loopEnd((BinaryOpNode)xnode, ctxt) < 0) {
            GraphNode endless = markEndless(xnode, ctxt);
            // A node that neither tops a loop nor heads an endless one goes on to the bottom-test
            // check below.
            if (endless != null || !(xnode instanceof BinaryOpNode))
                return endless;
        }
        // check for conditional branch
        if (!(xnode instanceof BinaryOpNode))
            return null;
        BinaryOpNode test = (BinaryOpNode)xnode;
        int testline = test.getEnd();
        int start;
        int branch;
        // javac 8 tests at the top; the other branch is the exit
        int last = loopEnd(test, ctxt);
        if (last >= 0) {
            // inBody is true when operand 0 leads into the body between the test and the last jump
            // back, and then operand 1 is the exit.
            boolean inBody = test.operand(0) > testline && test.operand(0) <= last;
            branch = inBody ? test.operand(1) : test.operand(0);
            if (ctxt.getEntryTarget(branch) != null)
                return null;
            ++applications;
            // The label ends at the exit when that lies after the test, else one past the body's
            // last node.
            ctxt.putEntryTarget(branch, new ConstantInfo(testline, testline + 1,
                branch > testline ? branch : last + 1, "for/do/while"));
            // continue goes to the test, or in a for loop to the increment
            GraphNode back = ctxt.nodeAt(last);
            Expression upd = (back instanceof ExprStatement) ? ((ExprStatement)back).expr : null;
            // It is a for loop when the last node updates a variable the test reads and that node
            // alone jumps back to the test.
            boolean isFor = upd instanceof OperatorExpression && jumpsBack(testline, ctxt) == 1
                && test.condition.containsOperand(((OperatorExpression)upd).getLhs());
            int hop = isFor ? last : testline;
            ctxt.putExitTarget(hop, new ConstantInfo(testline, testline + 1, last, isFor ? "for" : "do/while"));
            return xnode;
        }
        // find out which branch goes back
        if (test.operand(0) <= testline) {
            start = test.operand(0);
            branch = test.operand(1);
        } else if (test.operand(1) > testline)
            return null;
        else {
            start = test.operand(1);
            branch = test.operand(0);
        }
        // a jump back to the top of a loop that goes on after it is a continue
        if (lastJumpBack(start, ctxt) > testline)
            return null;
        // check to see if label already set
        if (ctxt.getEntryTarget(branch) != null)
            return null;
        // count references to the test from before, inside and after the loop
        int before = 0;
        int after = 0;
        int inside = 0;

        GraphNode backJump = null;
        InsnIterator iter = ctxt.iterator();
        while (iter.hasNext()) {
            GraphNode n = iter.next();
            for (int i = 0; i < n.getChildCount(); i++) {
                if (n.getChild(i) != testline)
                    continue;
                int lineno = n.getEnd();
                if (lineno < start) {
                    before++;
                } else if (lineno < testline) {
                    inside++;
                    backJump = n;
                } else {
                    after++;
                }
            }
        }

        // There is no continue target when the test is reached from after the loop. The continue
        // target is the test itself when nothing jumps in from before, or when more than two jumps
        // come from inside. An update ending the back jump's block makes the loop a for.
        int hop;
        String kind = "do/while";
        if (after > 0)
            hop = -1;
        else if (before == 0)
            hop = testline;
        else if (inside > 2)
            hop = testline;
        else if (backJump instanceof Statement) {
            Statement block = (Statement)backJump;
            Statement lastStmt = block.getStatement(block.getCount()-1);
            if (lastStmt instanceof ExprStatement) {
                hop = lastStmt.getEnd();
                kind = "for";
            } else
                hop = testline;
        } else
            hop = -1;
        ++applications;
        ConstantInfo label = new ConstantInfo(testline,start,testline,"for/do/while");
        ctxt.putEntryTarget(branch,label);
        // try to mark statement as a loop header
        if (hop >= 0)
            ctxt.putExitTarget(hop,new ConstantInfo(testline,start+1,hop,kind));
        return xnode; // no rewriting
    }

    /**
     * Is a test the top of a loop as javac 8 compiles it: one branch
     * goes to the body, which follows the test up to the last node
     * that jumps back to the test, the other branch leaves the loop.
     *
     * @return the position of that last node, or -1
     */
    static int loopEnd(BinaryOpNode test, CodeContext ctxt) {
        int testline = test.getEnd();
        int last = lastJumpBack(testline, ctxt);
        if (last < 0)
            return -1;
        // Exactly one branch must fall in (test, last]. If both or neither do, this is no
        // top-tested loop.
        boolean inBody = test.operand(0) > testline && test.operand(0) <= last;
        if (inBody == (test.operand(1) > testline && test.operand(1) <= last))
            return -1;
        return last;
    }

    /**
     * The last node after a position that jumps back to it without a
     * condition (javac 8 ends a loop body so; a do/while that starts
     * with an if jumps back from its own test)
     *
     * @return the position of that node, or -1
     */
    /**
     * How many jumps go back to a position (to the test of a for loop only
     * its increment jumps, a continue goes to the increment)
     */
    private static int jumpsBack(int line, CodeContext ctxt) {
        // Only jumps from nodes after the position are counted.
        int count = 0;
        for (InsnIterator it = ctxt.iterator(); it.hasNext(); ) {
            GraphNode n = it.next();
            for (int i = 0; i < n.getChildCount(); i++)
                if (n.getChild(i) == line && n.getEnd() > line)
                    count++;
        }
        return count;
    }

    /**
     * Only jumps from nodes after the position count, and the highest such node wins.
     */
    static int lastJumpBack(int line, CodeContext ctxt) {
        int last = -1;
        for (InsnIterator it = ctxt.iterator(); it.hasNext(); ) {
            GraphNode n = it.next();
            for (int i = 0; i < n.getChildCount(); i++)
                if (n.getChild(i) == line && n.getEnd() > line)
                    last = n.getEnd();
        }
        // (a switch that jumps back is in the loop too)
        if (last < 0 || ctxt.nodeAt(last).getChildCount() != 2)
            return last;
        // (or a test in an inner loop that leaves it so: the body goes on)
        for (InsnIterator it = ctxt.iterator(); it.hasNext(); ) {
            GraphNode n = it.next();
            for (int i = 0; n.getEnd() > last && i < n.getChildCount(); i++)
                if (n.getChild(i) > line && n.getChild(i) <= last)
                    return last;
        }
        // A two-way test that no later node jumps back into is the loop's own test, not the end of
        // a body.
        return -1;
    }

    /**
     * Label a loop that has no test of its own, such as while (true):
     * its body runs from the head to the last jump back, a break goes
     * to the nearest place after the body that the body jumps to, a
     * continue to the head.
     *
     * @return the head, or null if it is no such loop or is labelled
     */
    private GraphNode markEndless(GraphNode head, CodeContext ctxt) {
        int line = head.getEnd();
        int last = lastJumpBack(line, ctxt);
        // Nothing jumps back, or the head already has a continue label.
        if (last < 0 || ctxt.getExitTarget(line) != null)
            return null;
        int exit = -1;
        // exit is the lowest target past the body among jumps from nodes in [line, last].
        for (InsnIterator it = ctxt.iterator(); it.hasNext(); ) {
            GraphNode n = it.next();
            for (int i = 0; n.getEnd() <= last && i < n.getChildCount(); i++)
                if (n.getEnd() >= line && n.getChild(i) > last && (exit < 0 || n.getChild(i) < exit))
                    exit = n.getChild(i);
        }
        // An exit that already has a label stops the rule.
        if (exit >= 0 && ctxt.getEntryTarget(exit) != null)
            return null;
        ++applications;
        if (exit >= 0)
            ctxt.putEntryTarget(exit, new ConstantInfo(line, line, last + 1, "for/do/while"));
        // (a switch at the end jumps back by a continue)
        int upper = (ctxt.nodeAt(last).getChildCount() > 2) ? last + 1 : last;
        ctxt.putExitTarget(line, new ConstantInfo(line, line + 1, upper, "do/while"));
        return head;
    }
}
