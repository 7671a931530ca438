package unnamed;

final class ExceptionHandlerRewrite extends Rule {

final GraphNode apply(GraphNode node, CodeContext ctxt) {
        // check for finally handler
        if (node instanceof ReturnAddressOp) {
            node = ctxt.getSource(node);
        }
        if (!(node instanceof PopOp) && !(node instanceof DropOp))
            return null;
        if (node.getDepth() != 1)
            return null;

        GraphNode pop = node;
        int handler = node.getEnd();

        ExceptionEntry[] handlers = ctxt.getExceptionHandlers();
        // look for a catch-all handler at this line
        int catchIndex = -1;
        for (int i = 0; catchIndex < 0 && i < handlers.length; i++) {
            ExceptionEntry ge = handlers[i];
            if (ge.handlerPc == handler && handlers[i].getClassName().equals("<anyException>"))
                catchIndex = i;
        }
        if (catchIndex < 0)
            return null;

        if (pop instanceof PopOp) {
            GraphNode ret = ctxt.getParent(node);
            if (!(ret instanceof ReturnAddressOp))
                return null;
            GraphNode oper = ctxt.nodeAt(ret.getChild(0));
            if (!(oper instanceof ThrowStatement))
                return null;
        }
        ++applications;
        int startpc = handlers[catchIndex].startPc;
        int endpc = handlers[catchIndex].endPc;

        // remove old exception code
        ctxt.remove(pop);
        int comp;
        if (pop instanceof PopOp) {
            GraphNode ret = ctxt.getParent(pop);
            ctxt.remove(ret);
            comp = ret.getChild(1);
            // remove throw statement
            GraphNode oper = ctxt.nodeAt(ret.getChild(0));
            ctxt.remove(oper);
        } else {
            comp = pop.getChild(0);
            ctxt.nodeAt(comp).decrement();
        }
        // create range
        handlers[catchIndex] = new ExceptionRange(comp,startpc,endpc);
        ctxt.setExceptionHandlers(handlers);
        GraphNode cstmt = ctxt.nodeAt(comp);
        cstmt.decrement();
        return cstmt;
    }
}
