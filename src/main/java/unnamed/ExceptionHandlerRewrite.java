package unnamed;

import java.util.Vector;

/**
 * Turns a catch-any handler that runs finally code and rethrows into one finally range over the
 * code it covers.
 */
final class ExceptionHandlerRewrite extends Rule {

final GraphNode apply(GraphNode node, CodeContext ctxt) {
        // check for finally handler
        if (node instanceof ReturnAddressOp) {
            node = ctxt.getSource(node);
        }
        if (!(node instanceof PopOp) && !(node instanceof DropOp))
            return null;
        // A pop whose only successor is a statement is the form without a subroutine, and it is
        // handled apart.
        if (node instanceof PopOp && node.getChildCount() == 1
                && ctxt.nodeAt(node.getChild(0)) instanceof Statement)
            return inlined((PopOp) node, ctxt);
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

        // With a pop, the parent must be a return-address node whose first child is the throw. The
        // pop, that node and the throw all go below.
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
        int finallyPc;
        if (pop instanceof PopOp) {
            GraphNode ret = ctxt.getParent(pop);
            ctxt.remove(ret);
            // The return-address node's second child is where the finally code starts.
            finallyPc = ret.getChild(1);
            // remove throw statement
            GraphNode oper = ctxt.nodeAt(ret.getChild(0));
            ctxt.remove(oper);
        } else {
            finallyPc = pop.getChild(0);
            // In the drop case the finally node is decremented twice in all: here, and again after
            // the range is made.
            ctxt.nodeAt(finallyPc).decrement();
        }
        // create range
        boolean endMarked = handlers[catchIndex].endMarked;
        handlers[catchIndex] = new ExceptionRange(finallyPc,startpc,endpc);
        handlers[catchIndex].endMarked = endMarked;
        ctxt.setExceptionHandlers(handlers);
        GraphNode cstmt = ctxt.nodeAt(finallyPc);
        cstmt.decrement();
        return cstmt;
    }

    /**
     * A finally as javac 1.4 and later compile it: no subroutine, but a
     * copy of the finally code after each part of the try and of each
     * catch (the catch-any entries end where a copy starts), and a
     * catch-any handler that stores the exception, runs one more copy and
     * throws it again. The copies go, the handler's copy stays as the
     * finally node, and the entries become one range, as with jsr.
     */
    private GraphNode inlined(PopOp pop, CodeContext ctxt) {
        int handler = pop.getEnd();
        ExceptionEntry[] handlers = ctxt.getExceptionHandlers();

        // older javac also lets the handler cover (a part of) itself: that
        // entry goes first, with its marks
        int own = 0;
        for (int i = 0; i < handlers.length; i++)
            if (handlers[i].handlerPc == handler && handlers[i].startPc >= handler)
                own++;
        if (own > 0) {
            ++applications;
            ExceptionEntry[] table = new ExceptionEntry[handlers.length - own];
            int count = 0;
            for (int i = 0; i < handlers.length; i++)
                if (handlers[i].handlerPc != handler || handlers[i].startPc < handler)
                    table[count++] = handlers[i];
                else {
                    CatchRewriteRule.unmark(ctxt.nodeAt(handlers[i].startPc));
                    CatchRewriteRule.unmarkEnd(handlers[i], ctxt);
                }
            ctxt.setExceptionHandlers(table);
            // Only the self-covering entries are dealt with on this call, and the pop comes back
            // unchanged.
            return pop;
        }

        // the finally code: the statements up to the rethrow
        GraphNode next = ctxt.nodeAt(pop.getChild(0));
        Statement[] code;
        Statement rethrow;
        // In a block the last statement is the rethrow and the ones before it are the finally
        // code. A single statement must be followed by the rethrow at depth 1.
        if (next instanceof BlockStatement) {
            Statement[] children = ((BlockStatement) next).children;
            code = new Statement[children.length - 1];
            System.arraycopy(children, 0, code, 0, code.length);
            rethrow = children[code.length];
        } else {
            code = new Statement[] { (Statement) next };
            GraphNode after = next.getChildCount() == 1 ? ctxt.nodeAt(next.getChild(0)) : null;
            if (!(after instanceof Statement) || after.getDepth() != 1)
                return null;
            rethrow = (Statement) after;
        }
        if (!(rethrow instanceof ThrowStatement) || code.length == 0)
            return null;
        Expr thrown = ((ThrowStatement) rethrow).expr.build();
        // The rethrow must throw the same slot the pop stored the exception into.
        if (!(thrown instanceof LocalVariableRef) || ((LocalVariableRef) thrown).slot != pop.slot)
            return null;

        // the parts it covers, and where the try ends and its catches begin
        int first = -1;
        int tryLimit = handler;
        for (int i = 0; i < handlers.length; i++) {
            ExceptionEntry ge = handlers[i];
            if (ge.handlerPc != handler || !ge.getClassName().equals("<anyException>"))
                continue;
            if (ge.startPc >= handler)
                return null;
            // first is the catch-any entry of this handler with the lowest start, which is where
            // the try starts.
            if (first < 0 || ge.startPc < handlers[first].startPc)
                first = i;
        }
        if (first < 0)
            return null;
        // tryLimit is the lowest handler among the entries starting where the try starts, which is
        // where the first catch begins. With [10,20)->30 and [10,20)->40 catch-any, tryLimit is
        // 30. With no catch it stays the finally handler.
        for (int i = 0; i < handlers.length; i++)
            if (handlers[i].startPc == handlers[first].startPc && handlers[i].handlerPc < tryLimit)
                tryLimit = handlers[i].handlerPc;
        int last = first;
        // last is the part inside the try (starting before tryLimit) that ends furthest.
        for (int i = 0; i < handlers.length; i++)
            if (handlers[i].handlerPc == handler && handlers[i].startPc < tryLimit
                    && handlers[i].endPc > handlers[last].endPc
                    && handlers[i].getClassName().equals("<anyException>"))
                last = i;

        // the copies start where a part ends and goes on, and where a jump
        // from a part leads to code before the handler that no part covers
        Vector sites = new Vector();
        // A part that ends where a handler begins ends there because a catch starts, not because a
        // copy does.
        for (int i = 0; i < handlers.length; i++)
            if (isPart(handlers[i], handler) && !isHandler(handlers[i].endPc, handlers))
                addSite(sites, handlers[i].endPc);
        for (InsnIterator it = ctxt.iterator(); it.hasNext();) {
            GraphNode n = it.next();
            if (!isCovered(n.getEnd(), handler, handlers))
                continue;
            for (int j = 0; j < n.getChildCount(); j++) {
                int to = n.getChild(j);
                if (to >= handlers[first].startPc && to < handler
                        && !isCovered(to, handler, handlers) && !isHandler(to, handlers))
                    addSite(sites, to);
            }
        }
        // all built?
        for (int i = 0; i < sites.size(); i++)
            if (copyAt(((Integer) sites.elementAt(i)).intValue(), code.length, ctxt) == null)
                return null;

        ++applications;
        // one range in place of the parts; the first part's start and the
        // last part's end stay marked, the other marks go
        ExceptionRange range = new ExceptionRange(code[0].getEnd(),
                handlers[first].startPc, handlers[last].endPc);
        range.inlined = true;
        range.endMarked = handlers[last].endMarked;
        // This counts the entries of other handlers plus one for the range, because every other
        // entry of this handler is dropped.
        int count = 0;
        for (int i = 0; i < handlers.length; i++)
            if (handlers[i].handlerPc != handler || i == first)
                count++;
        ExceptionEntry[] table = new ExceptionEntry[count];
        count = 0;
        for (int i = 0; i < handlers.length; i++) {
            ExceptionEntry ge = handlers[i];
            if (i == first)
                table[count++] = range;
            else if (ge.handlerPc != handler)
                table[count++] = ge;
            else
                CatchRewriteRule.unmark(ctxt.nodeAt(ge.startPc));
            // an end with a copy: the mark goes with the copy, or moves on
            if (ge.handlerPc == handler && i != last && !sites.contains(new Integer(ge.endPc)))
                CatchRewriteRule.unmarkEnd(ge, ctxt);
        }
        ctxt.setExceptionHandlers(table);
        // the range ends at the normal way out: the last copy in the try
        // (else in a catch) that goes on past the handler
        int exit = -1;
        // A copy goes on by its edge, or by the statement after the finally code when its block
        // holds more. Copies in the try win over copies in catches, and among those the highest pc
        // wins.
        for (int i = 0; i < sites.size(); i++) {
            int pc = ((Integer) sites.elementAt(i)).intValue();
            GraphNode copy = copyAt(pc, code.length, ctxt);
            int to = copy.getChildCount() == 0 ? -1 : copy.getChild(0);
            if (copy instanceof BlockStatement && ((BlockStatement) copy).children.length > code.length)
                to = ((BlockStatement) copy).children[code.length].getEnd();
            if (to > handler && (exit < 0 || ((pc < tryLimit) != (exit < tryLimit) ? pc < tryLimit : pc > exit)))
                exit = pc;
        }
        // When the range's end moves, the old end keeps its mark only if a copy there carries it
        // on.
        if (exit >= 0 && exit != range.endPc) {
            if (!sites.contains(new Integer(range.endPc)))
                CatchRewriteRule.unmarkEnd(range, ctxt);
            range.endPc = exit;
            range.endMarked = true;
        }
        for (int i = 0; i < sites.size(); i++) {
            int pc = ((Integer) sites.elementAt(i)).intValue();
            removeCopy((Statement) copyAt(pc, code.length, ctxt), code.length, table, ctxt);
            // javac's table names the variables of each copy: only those of
            // the finally node are declared
            MethodContext info = ctxt.getMethod();
            // This is where the handler's rethrow falls, moved to this copy. With the finally code
            // at 50, the rethrow at 56 and a copy at 20, end is 26.
            int end = pc + rethrow.getEnd() - code[0].getEnd();
            for (int j = 0; info.complete && j < info.locals.size(); j++) {
                LocalSlot slot = (LocalSlot) info.locals.elementAt(j);
                for (int k = 0; slot != null && k < slot.vars.size(); k++) {
                    LocalVar var = (LocalVar) slot.vars.elementAt(k);
                    // A variable that starts in the copy and not before it belongs to the copy and
                    // is hidden.
                    if (var.isStartedAt(end) && !var.isStartedAt(pc - 1))
                        var.descriptor = "<temporary>";
                }
            }
        }

        // the handler goes, its copy stays as the finally node
        Statement fin = code.length == 1 ? code[0] : new BlockStatement(code);
        fin.copyRange(code[0]);
        // The finally node gets no successor edge of its own, and it loses a reference.
        fin.setChild(0, -1);
        fin.decrement();
        ctxt.remove(pop);
        ctxt.remove(next);
        ctxt.remove(rethrow);
        return ctxt.add(fin);
    }

    /**
     * The copy of the finally code that starts at a pc, once it is built,
     * else null
     */
    private static GraphNode copyAt(int pc, int length, CodeContext ctxt) {
        GraphNode copy = ctxt.nodeAt(pc);
        // A block longer than the finally code holds the copy in front with more after it.
        // Otherwise the copy must be exactly as long and have one built successor.
        if (copy instanceof BlockStatement && ((BlockStatement) copy).children.length > length)
            return copy;
        int size = copy instanceof BlockStatement ? ((BlockStatement) copy).children.length : 1;
        return copy instanceof Statement && size == length && copy.getChildCount() == 1
                && ctxt.nodeAt(copy.getChild(0)) != null ? copy : null;
    }

    /**
     * A part of the code that a finally handler covers
     */
    private static boolean isPart(ExceptionEntry ge, int handler) {
        return ge.handlerPc == handler && ge.getClassName().equals("<anyException>");
    }

    /**
     * A pc inside one of the parts that a finally handler covers
     */
    private static boolean isCovered(int pc, int handler, ExceptionEntry[] handlers) {
        for (int i = 0; i < handlers.length; i++)
            if (isPart(handlers[i], handler) && handlers[i].startPc <= pc && pc < handlers[i].endPc)
                return true;
        return false;
    }

    /**
     * A pc where a handler starts
     */
    private static boolean isHandler(int pc, ExceptionEntry[] handlers) {
        for (int i = 0; i < handlers.length; i++)
            if (handlers[i].handlerPc == pc)
                return true;
        return false;
    }

    private static void addSite(Vector sites, int pc) {
        if (!sites.contains(new Integer(pc)))
            sites.addElement(new Integer(pc));
    }

    /**
     * Take out a copy of the finally code: what comes after it takes over
     * its edges and the end marks of the entries that still end there
     */
    private static void removeCopy(Statement copy, int length, ExceptionEntry[] table, CodeContext ctxt) {
        // pc is the copy's start. Edges into it move to what follows, and each moved edge or
        // marked end adds one to the follower's depth.
        int pc = copy.getEnd();
        GraphNode after;
        if (copy instanceof BlockStatement && ((BlockStatement) copy).children.length > length) {
            Statement[] children = ((BlockStatement) copy).children;
            Statement[] rest = new Statement[children.length - length];
            System.arraycopy(children, length, rest, 0, rest.length);
            after = rest.length == 1 ? rest[0] : new BlockStatement(rest);
            ((Statement) after).copyRange(rest[0]);
            ctxt.remove(copy);
            ctxt.add(after);
        } else {
            ctxt.remove(copy);
            after = ctxt.nodeAt(copy.getChild(0));
        }
        // The returned-temporary case builds its own return and moves nothing.
        if (returnsTemporary(pc, after, ctxt))
            return;
        int to = after.getEnd();
        // The copy's own edge into the follower goes away.
        after.decrement();
        for (InsnIterator it = ctxt.iterator(); it.hasNext();) {
            GraphNode n = it.next();
            for (int j = 0; j < n.getChildCount(); j++)
                if (n.getChild(j) == pc) {
                    n.setChild(j, to);
                    after.increment();
                }
        }
        // Entries that ended at the copy now end after it, and a marked end counts as a reference.
        for (int i = 0; i < table.length; i++)
            if (table[i].endPc == pc) {
                table[i].endPc = to;
                if (table[i].endMarked)
                    after.increment();
            }
    }

    /**
     * javac keeps a value returned from a try in a temporary over the copy
     * of the finally code: t = v; (copy) return t; is return v; in the try.
     * The end marks of the entries go with the copy.
     */
    private static boolean returnsTemporary(int pc, GraphNode after, CodeContext ctxt) {
        GraphNode source = null;
        // Exactly one node may jump to the copy, and it must be the store.
        for (InsnIterator it = ctxt.iterator(); it.hasNext();) {
            GraphNode n = it.next();
            for (int j = 0; j < n.getChildCount(); j++)
                if (n.getChild(j) == pc) {
                    if (source != null)
                        return false;
                    source = n;
                }
        }
        if (!(source instanceof ExprStatement) || !(after instanceof ReturnStatement2)
                || after.getDepth() != 1
                || !(((ExprStatement) source).expr instanceof OperatorExpression))
            return false;
        OperatorExpression store = (OperatorExpression) ((ExprStatement) source).expr;
        Expr returned = ((ReturnStatement2) after).expr.build();
        if (!store.operator.equals("=") || !(store.lhs instanceof LocalVariableRef)
                || !(returned instanceof LocalVariableRef)
                || ((LocalVariableRef) returned).slot != ((LocalVariableRef) store.lhs).slot)
            return false;
        // the copy must not use the variable; a temporary (used nowhere
        // else, or without a name in javac's table) is not declared
        MethodContext info = ctxt.getMethod();
        int slot = ((LocalVariableRef) returned).slot;
        LocalSlot uses = slot < info.locals.size() ? (LocalSlot) info.locals.elementAt(slot) : null;
        boolean temporary = true;
        for (int i = 0; uses != null && i < uses.ranges.size(); i++) {
            Symbol use = (Symbol) uses.ranges.elementAt(i);
            // The slot may not be used strictly inside the copy, and at the copy's start only by a
            // store of kind 'S'. A use anywhere else than the two ends makes it no temporary.
            if (use.pc > pc && use.pc < after.getEnd() || use.pc == pc && use.kind != 'S')
                return false;
            if (use.pc != pc && use.pc != after.getEnd())
                temporary = false;
        }
        // Without a full variable table the slot is typed <temporary> at pc. With a full table its
        // entry is hidden.
        if (!info.complete && temporary)
            info.setLocalType(slot, pc, "<temporary>", 'T');
        else if (info.complete)
            CatchRewriteRule.hideTemporary(info, slot, pc);
        ReturnStatement2 ret = new ReturnStatement2(store.operand,
                info.descriptor.substring(info.descriptor.lastIndexOf(')') + 1));
        ret.copyRange(source);
        // The new return has no successor edge.
        ret.setChild(0, -1);
        ctxt.remove(source);
        ctxt.remove(after);
        ctxt.add(ret);
        return true;
    }
}
