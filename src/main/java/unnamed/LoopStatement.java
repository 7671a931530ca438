package unnamed;

import java.io.PrintStream;

class LoopStatement extends Statement
{
    /**
     * Loop condition
     */
    Expression header;
    
    /**
     * The loop body
     */
    Statement body;
    
    /**
     * Where to put a break label in our body
     */
    private ConstantInfo breakTarget;
    
    /**
     * Where to put a continue label in our body
     */
    private ConstantInfo continueTarget;

    LoopStatement(Expression header, Statement body,
                  ConstantInfo breakTarget, ConstantInfo continueTarget)
    {
        this.header = header;
        this.body = body;
        this.breakTarget = breakTarget;
        this.continueTarget = continueTarget;
        if (continueTarget != null)
            continueTarget.bound = true;
    }

    /**
     * Where the loop body ends
     */
    public int getEndPos()
    {
        return (body != null) ? body.getEndPos() : getEnd();
    }

    public final int getLength()
    {
        return Math.max(header.getLength() + 1, bodyLength());
    }

    /**
     * Where the body ends: javac 8 puts the test before it
     */
    int bodyLength()
    {
        return (body != null) ? body.getLength() + 1 : 0;
    }
    
    /**
     * Save debugging information
     */
    public void accept(Scope scope)
    {
        if (body != null)
            body.accept(scope);
    }

    public void finish()
    {
        header = header.addLabel("Z");
        header.finish();
        if (body != null)
            body.finish();
    }

    public int getStatementCount()
    {
        return body == null ? 0 : body.getStatementCount();
    }
    
    /**
     * Is a node located within this loop
     */
    final boolean refersTo(ConstantInfo target, int depth)
    {
        return (body != null) ? body.refersTo(target, depth + 1) : false;
    }

    /**
     * Emit label for loops if there is a break or continue
     */
    final void dumpLabel(PrintStream out, int depth)
    {
        boolean labelNeeded = false;

        if (breakTarget != null && refersTo(breakTarget, 0))
            labelNeeded = true;
        if (continueTarget != null && refersTo(continueTarget, 0))
            labelNeeded = true;

        if (labelNeeded)
        {
            loopCounter++;
            // printed before (the driver tries each method once): same label
            ConstantInfo known = (breakTarget != null) ? breakTarget : continueTarget;
            if (known.getLoopId() > 0)
                loopCounter = known.getLoopId();
            if (breakTarget != null)
                breakTarget.setLoopId(loopCounter);
            if (continueTarget != null)
                continueTarget.setLoopId(loopCounter);
            out.println(indent(depth - 1) + "loop" + loopCounter + ":");
        }
    }

    /**
     * Counter used to number loop labels
     */
    private static int loopCounter;
}
