package unnamed;

final class LoopLabelRewrite extends Rule {

final GraphNode apply(GraphNode xnode, CodeContext ctxt) {
        // check for conditional branch
        if (!(xnode instanceof BinaryOpNode))
            return null;
        BinaryOpNode test = (BinaryOpNode)xnode;
        int testline = test.getEnd();
        int start;
        int branch;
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
        // check to see if label already set
        if (ctxt.getEntryTarget(branch) != null)
            return null;
        // count references to the test from before, inside and after the loop
        int before = 0;
        int after = 0;
        int inside = 0;

        GraphNode special = null;
        InsnIterator iter = ctxt.toArray();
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
                    special = n;
                } else {
                    after++;
                }
            }
        }

        int hop;
        String kind = "do/while";
        if (after > 0)
            hop = -1;
        else if (before == 0)
            hop = testline;
        else if (inside > 2)
            hop = testline;
        else if (special instanceof Statement) {
            Statement block = (Statement)special;
            Statement top = block.getStatement(block.getCount()-1);
            if (top instanceof ExprStatement) {
                hop = top.getEnd();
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
}
