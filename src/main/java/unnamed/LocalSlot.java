/*
 * Records, for one local-variable slot number, the pc-ordered Symbol ranges (pc, type, kind) seen
 * for it and the variables assigned to it. resolveSlots maps those ranges to group slots through a
 * Scope, combinedDescriptor derives a single type from them, varAt picks the variable for a pc,
 * and toString prints the declarations.
 */
package unnamed;

import java.util.Vector;

final class LocalSlot
{
	int index;
    Vector vars;
	/**
	 * Kept sorted by pc by addRange.
	 */
	Vector ranges;
	/**
	 * resolveSlots drops any slot whose flag is set.
	 */
	boolean isMerged;

    LocalSlot(int index)
    {
		this.index = index;
        this.vars = new Vector();
		this.ranges = new Vector();
		this.isMerged = false;
    }

	/**
	 * Inserts before the first range with a larger pc, so ranges stay sorted and equal pcs keep
	 * their arrival order.
	 */
	final void addRange(int pc, String type, char kind)
	{
		Symbol r = new Symbol(pc, type, kind);
		for (int i = 0; i < ranges.size(); i++)
			if (((Symbol)ranges.elementAt(i)).pc > r.pc)
			{
				ranges.insertElementAt(r, i);
				return;
			}
		ranges.addElement(r);
	}
	
	final int startPc()
	{
		// -1 when no range exists.
		if (ranges.size() > 0)
            return ((Symbol)this.ranges.elementAt(0)).pc;
		return -1;
	}

    final void addVar(LocalVar v)
    {
        this.vars.addElement(v);
    }
	
	final LocalVar varAt(int pc)
	{
		// Null when no variable has started by pc; the first loop's pick, the last started in list
		// order, stands only if none that started also covers pc.
		LocalVar best = null;
		for (int i = 0; i < vars.size(); i++)
        {
            LocalVar v;
			if ((v = (LocalVar)this.vars.elementAt(i)).isStartedAt(pc))
				best = v;
        }
		// Rather the latest started variable that has not ended yet:
		// another one may have had the slot in between
		for (int i = 0; i < vars.size(); i++)
		{
			LocalVar v = (LocalVar)this.vars.elementAt(i);
			if (v != null && v.isStartedAt(pc) && v.covers(pc))
				best = v;
		}
		return best;
	}
	
	/**
	 * Declares each range in the scope and collects the distinct slots it returns in first-seen
	 * order, then drops null and merged ones.
	 */
	final Vector resolveSlots(Scope methodScope)
	{
		Vector tmp = new Vector();
		
		for (int i = 0; i < this.ranges.size(); i++)
		{
			Symbol r = (Symbol)this.ranges.elementAt(i);
			LocalSlot slot = methodScope.declareEntry(index, r.pc, r.type,
				r.kind);
			if (!tmp.contains(slot))
				tmp.addElement(slot);
		}
		
		for (int i = 0; i < tmp.size();)
		{
			LocalSlot slot = (LocalSlot)tmp.elementAt(i);
			slot = (slot != null && !slot.isMerged ? slot : null);
			if (slot == null)
				tmp.removeElementAt(i);
			else
				i++;
		}
		
		return tmp;
	}
	
	final String combinedDescriptor()
	{
		// L and U ranges are skipped in the first pass; a T range replaces the type so far and any
		// other merges with it, so the result is null when only L and U ranges exist.
		String result = null;
		for (int i = 0; i < ranges.size(); i++)
		{
			Symbol r = (Symbol)ranges.elementAt(i);
			if (r.kind == 'L')
				continue;
			if (r.kind == 'U')
				continue;
			if (result == null || r.kind == 'T')
				result = r.type;
			else
				result = Declarator.mergeTypes(result, r.type);
		}
		// A use that needs a boolean, char, byte or short: an int that
		// held only constants (or a used number, for a char) is one
		for (int i = 0; i < ranges.size() && result != null; i++)
		{
			Symbol r = (Symbol)ranges.elementAt(i);
			if (r.kind == 'U' && (result.equals("W")
				|| !r.type.equals("Z") && (result.equals("I") || result.equals("Y"))))
				result = r.type;
		}
		return result;
	}

    public final String toString()
    {
        // Comma-joined declarations; null variables and null declarations are skipped, giving an
        // empty string when none remain.
        String r = "";
        for (int i = 0; i < this.vars.size(); i++)
        {
            LocalVar v = (LocalVar)this.vars.elementAt(i);
			Declarator decl = null;
            if (v != null)
                decl = v.toDeclaration();
            if (decl != null)
            {
                if (r.length() > 0)
                    r = r + ", ";
                r = r + decl;
            }
		}
        return r;
    }
}
