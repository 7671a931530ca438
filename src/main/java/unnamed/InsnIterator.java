package unnamed;

final class InsnIterator
{
	private GraphNode[] pool;
	private int pos;

	InsnIterator(GraphNode[] pool)
	{
		super();
		this.pool = pool;
		this.pos = 0;
	}

	final boolean hasNext()
	{
		for (int pos=this.pos;pos<pool.length;pos++)
		{
			if (pool[pos] != null)
				return true;
		}
		return false;
	}

	final GraphNode next()
	{
		while (pos < pool.length)
		{
			if (pool[pos++] != null)
				return pool[pos-1];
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
		pos = start.getEnd() + 1;
	}
}
