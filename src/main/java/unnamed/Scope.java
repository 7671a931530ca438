package unnamed;

import java.io.PrintStream;
import java.util.Vector;

/**
 * A block of code holding the local slots declared in it and the blocks nested inside it.
 */
class Scope
{
	int start;
	int end;
	Vector entries;
	Vector children;

	/**
	 * The method's variables: a store may start a new variable in a slot
	 * that this scope has a variable for already
	 */
	MethodContext info;

	Scope(Scope parent, int enter, int leave)
	{
		this.start = enter;
		this.end = leave;
		this.entries = new Vector();
		this.children = new Vector();
		// A nested scope registers with its parent and shares the parent's variable table.
		if (parent != null)
		{
			parent.addChild(this);
			this.info = parent.info;
		}
	}

	void addChild(Scope child)
	{
		this.children.addElement(child);
	}

	LocalSlot findEntry(int slot)
	{
		// Searched from the end, so the latest entry for a slot is found first.
		for (int i = this.entries.size() - 1; i >= 0; i--)
		{
			LocalSlot p = (LocalSlot)this.entries.elementAt(i);
			if (p.index == slot)
			{
				return p;
			}
		}
		return null;
	}

	/**
	 * Finds or makes the entry for a slot at a position in the innermost scope that holds it. With
	 * start 10 and end 20, a store at 21 is still inside; any other use at 21 is not.
	 */
	LocalSlot declareEntry(int slot, int pos, String type, char sort)
	{
		// (a store's position is the one after it, which for the last
		// statement of a block is one past the block's end)
		if ((pos <= this.start) || (this.end < pos - (sort == 'S' ? 1 : 0)))
		{
			return null;
		}
		LocalSlot p = findEntry(slot);
		boolean split = this.info != null && !this.info.complete;
		if (p != null && sort == 'S' && this.info != null && this.info.complete
			&& !LocalVar.same(this.info.varInSlot(slot, p.startPc()),
				this.info.varInSlot(slot, pos)))
		{
			// The table says it is another variable in the same slot
			// (javac may give one variable several entries), or one
			// that this scope had before it: only one can be declared
			p = null;
			for (int i = 0; p == null && i < this.entries.size(); i++)
			{
				LocalSlot e = (LocalSlot)this.entries.elementAt(i);
				if (e.index == slot && LocalVar.same(this.info.varInSlot(slot,
					e.startPc()), this.info.varInSlot(slot, pos)))
					p = e;
			}
		}
		if (p != null && sort == 'S' && split
			&& !Declarator.sameKind(p.combinedDescriptor(), type))
		{
			// A value of another kind (an int where a reference was):
			// javac reused the slot for a new variable
			p = null;
		}
		if (p != null && sort == 'S' && split && !inChild(pos)
			&& Declarator.otherClass(p.combinedDescriptor(), type))
		{
			// An object of another class stored by a statement of this
			// block itself, not of a nested one: nothing before it is
			// seen after it, so it is a new variable in the same slot
			p = null;
		}
		if (p == null)
		{
			// Nested scopes get the first chance, so the entry lands in the innermost block that
			// holds the position.
			for (int i = 0; i < this.children.size(); i++)
			{
				Scope child = (Scope)this.children.elementAt(i);
				p = child.declareEntry(slot, pos, type, sort);
				if (p != null)
				{
					return p;
				}
			}
			p = new LocalSlot(slot);
			// A read, or a store the table ties to an earlier nested scope, lifts that scope's
			// entry up here so one declaration covers both. If no nested scope that ended before
			// pos had one, nothing is declared.
			if (sort != 'S' || sameVariable(slot, pos))
			{
				boolean merged = false;
				// Goes from the last nested scope back and stops at the first that gave up an
				// entry.
				for (int i = this.children.size() - 1; (!merged) && (i >= 0); i--)
				{
					Scope child = (Scope)this.children.elementAt(i);
					if (child.end < pos)
					{
						merged = child.absorbEntry(p);
					}
				}
				// With the table: the same variable in earlier nested
				// scopes too
				for (int i = this.children.size() - 1; merged && i >= 0; i--)
				{
					Scope child = (Scope)this.children.elementAt(i);
					LocalSlot nested = (child.end < pos && this.info != null && this.info.complete)
						? child.findNested(slot) : null;
					if (nested != null && LocalVar.same(this.info.varInSlot(slot,
						nested.startPc()), this.info.varInSlot(slot, pos)))
						child.absorbEntry(p);
				}
				if (!merged)
				{
					return null;
				}
			}
			this.entries.addElement(p);
		}
		p.addRange(pos, type, sort);
		return p;
	}

	/**
	 * With the table: variables of one name and type in different slots
	 * (in the source, loops of their own, whose scopes are lost here) are
	 * declared once, where the first one is, if that is in this scope or
	 * one around it
	 *
	 * @param outer  the variables declared around this scope
	 */
	void declareOnce(Vector outer)
	{
		Vector seen = new Vector();
		for (int i = 0; i < outer.size(); i++)
			seen.addElement(outer.elementAt(i));
		// Repeated entries are removed in place, so i only moves on when an entry is kept.
		for (int i = 0; this.entries != null && i < this.entries.size();)
		{
			LocalSlot e = (LocalSlot)this.entries.elementAt(i);
			boolean again = false;
			for (int j = 0; !again && j < seen.size(); j++)
			{
				LocalSlot d = (LocalSlot)seen.elementAt(j);
				// Only the first variable of each entry is compared, and only with entries that
				// start earlier.
				again = d.startPc() < e.startPc()
					&& d.vars.size() > 0 && e.vars.size() > 0
					&& LocalVar.same((LocalVar)d.vars.elementAt(0),
						(LocalVar)e.vars.elementAt(0));
			}
			if (again)
			{
				this.entries.removeElementAt(i);
				continue;
			}
			seen.addElement(e);
			i++;
		}
		// Children also see the entries kept here, so a later copy in a nested block is dropped.
		for (int i = 0; i < this.children.size(); i++)
			((Scope)this.children.elementAt(i)).declareOnce(seen);
	}

	/**
	 * Does a store assign a variable that a nested scope that ended
	 * before it has already? Only the table can tell (javac gives one
	 * variable an entry for each stretch where it is set).
	 */
	private boolean sameVariable(int slot, int pos)
	{
		if (this.info == null || !this.info.complete)
			return false;
		for (int i = 0; i < this.children.size(); i++)
		{
			Scope child = (Scope)this.children.elementAt(i);
			LocalSlot nested = (child.end < pos) ? child.findNested(slot) : null;
			if (nested != null && LocalVar.same(this.info.varInSlot(slot,
				nested.startPc()), this.info.varInSlot(slot, pos)))
				return true;
		}
		return false;
	}

	/**
	 * The entry for a slot here or in a nested scope
	 */
	private LocalSlot findNested(int slot)
	{
		LocalSlot p = findEntry(slot);
		for (int i = 0; p == null && i < this.children.size(); i++)
			p = ((Scope)this.children.elementAt(i)).findNested(slot);
		return p;
	}

	/**
	 * Is the position inside one of the nested scopes?
	 */
	private boolean inChild(int pos)
	{
		for (int i = 0; i < this.children.size(); i++)
		{
			Scope child = (Scope)this.children.elementAt(i);
			// (a store's position is the one after it, which for the
			// last statement of a block is past the block's end)
			if (child.start < pos && pos - 1 <= child.end)
				return true;
		}
		return false;
	}

	/**
	 * Moves the slot's entry from this scope and every nested one into src, marking each moved
	 * entry merged. Returns true if any was found.
	 */
	private boolean absorbEntry(LocalSlot src)
	{
		boolean any = false;
		LocalSlot dest = findEntry(src.index);
		if (dest != null)
		{
			for (int i = 0; i < dest.ranges.size(); i++)
			{
				Symbol sym = (Symbol)dest.ranges.elementAt(i);
				src.addRange(sym.pc, sym.type, sym.kind);
			}
			this.entries.removeElement(dest);
			dest.isMerged = true;
			any = true;
		}
		for (int i = 0; i < this.children.size(); i++)
		{
			Scope child = (Scope)this.children.elementAt(i);
			any |= child.absorbEntry(src);
		}
		return any;
	}

	public String toString()
	{
		String text = "";
		for (int i = 0; i < this.entries.size(); i++)
		{
			if (text.length() > 0)
			{
				text = text + ", ";
			}
			LocalSlot dest = (LocalSlot)this.entries.elementAt(i);
			text = text + dest;
		}
		return text;
	}

	void dump(PrintStream out, int indentLevel, String indent)
	{
		for (int i = 0; i < this.entries.size(); i++)
		{
			LocalSlot dest = (LocalSlot)this.entries.elementAt(i);
			for (int j = 0; j < dest.vars.size(); j++)
			{
				LocalVar v = (LocalVar)dest.vars.elementAt(j);
				if (v != null)
				{
					Declarator var = v.toDeclaration();
					if (var != null)
					{
						out.print(LocalVar.indent(indentLevel) + var + ";");
						out.println();
					}
				}
			}
		}
	}
}
