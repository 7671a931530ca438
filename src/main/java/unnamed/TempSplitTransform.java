/*
 * Rewrites a node's branches that leave an enclosing labeled range into break statements,
 * returning the root fragment when anything changed and null otherwise, so the caller knows
 * whether the rule applied.
 */
package unnamed;

final class TempSplitTransform extends Rule
{
    final GraphNode apply(GraphNode node, CodeContext ctx)
    {
        int changed = 0;
        int k     = node.getChildCount();
        int pos  = node.getEnd();
        // the exit of a loop test is the loop's own, not a break
        if(ctx.startLabel(pos) != null)
            return null;
        for(int i = 0; i < k; i++)
        {
            int fragId = node.getChild(i);
            // The fall-through successor is a normal exit rather than a jump, so it is left alone.
            if(fragId == ctx.nextFragmentIndex(pos))
                continue;
            ConstantInfo cinfo = ctx.getEntryTarget(fragId);
            if(cinfo != null && cinfo.inRange(pos))
            {
                // another branch of this node to the same place shares its break
                GraphNode shared = null;
                // Only earlier children are checked, so the first branch to a label creates the
                // break and later ones reuse it.
                for(int j = 0; j < i; j++)
                {
                    GraphNode prev = ctx.getFragment(node.getChild(j));
                    if(prev instanceof BreakStatement && ((BreakStatement)prev).getLabel() == cinfo)
                        shared = prev;
                }
                if(shared != null)
                {
                    shared.increment();
                    ctx.getFragment(fragId).decrement();
                    node.setChild(i, shared.getEnd());
                    changed = 1;
                    continue;
                }
                // A target after pos is passed along for placing the new fragment, otherwise -1; a
                // negative result means no slot was found, and that branch stays unchanged.
                int breakPos = ctx.insertFragmentForward(pos, fragId > pos ? fragId : -1);
                if(breakPos < 0)
                    continue;
                BreakStatement breakstatement = new BreakStatement(breakPos, cinfo);
                ctx.addFragment(breakstatement);
                // The old target loses this edge, since the child now points at the break.
                ctx.getFragment(fragId).decrement();
                node.setChild(i, breakPos);
                changed = 1;
            }
        }

        if(changed == 0)
            return null;
        applications++;
        return ctx.getFragment(0);
    }
}
