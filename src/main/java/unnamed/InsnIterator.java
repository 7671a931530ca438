/*
 * Walks a position-indexed array of graph nodes, skipping null slots.
 */
package unnamed;

final class InsnIterator
{
	private GraphNode[] fragments;
	private int pos;

	InsnIterator(GraphNode[] fragments)
	{
		super();
		this.fragments = fragments;
		this.pos = 0;
	}

	final boolean hasNext()
	{
		// Scans ahead on a local copy of pos, so repeated calls consume nothing.
		for (int pos=this.pos;pos<fragments.length;pos++)
		{
			if (fragments[pos] != null)
				return true;
		}
		return false;
	}

	final GraphNode next()
	{
		while (pos < fragments.length)
		{
			if (fragments[pos++] != null)
				return fragments[pos-1];
		}
		return null;
	}

	final void seekAfter(GraphNode start)
	{
		if (start == null)
		{
			pos = 0;
			return;
		}
		// Resumes at the slot after start's end position; a null start restarts at slot 0.
		pos = start.getEnd() + 1;
	}
}
