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
                // another branch of this node to the same place shares its break
                GraphNode shared = null;
                for(int say2 = 0; say2 < say1; say2++)
                {
                    GraphNode prev = ctx.getFragment(node.getChild(say2));
                    if(prev instanceof BreakStatement && ((BreakStatement)prev).getLabel() == cinfo)
                        shared = prev;
                }
                if(shared != null)
                {
                    shared.increment();
                    ctx.getFragment(fragId).decrement();
                    node.setChild(say1, shared.getEnd());
                    say = 1;
                    continue;
                }
                int block1 = ctx.insertFragmentForward(pos, fragId > pos ? fragId : -1);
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
