package unnamed;

final class TempSplitTransform extends Rule
{
    final GraphNode apply(GraphNode node, CodeContext ctx)
    {
        int say = 0;
        int k     = node.getChildCount();
        int pos  = node.getEnd();
        // the exit of a loop test is the loop's own, not a break
        if(ctx.startLabel(pos) != null)
            return null;
        for(int say1 = 0; say1 < k; say1++)
        {
            int fragId = node.getChild(say1);
            if(fragId == ctx.nextFragmentIndex(pos))
                continue;
            ConstantInfo cinfo = ctx.getEntryTarget(fragId);
            if(cinfo != null && cinfo.inRange(pos))
            {
                int block1 = ctx.insertFragmentForward(pos, fragId > pos ? fragId : ctx.nextFragmentIndex(pos));
                if(block1 < 0)
                    continue;
                BreakStatement breakstatement = new BreakStatement(block1, cinfo);
                ctx.addFragment(breakstatement);
                ctx.getFragment(fragId).decrement();
                node.setChild(say1, block1);
                say = 1;
            }
        }

        if(say == 0)
            return null;
        applications++;
        return ctx.getFragment(0);
    }
}
