/*
 * Models a duplicate instruction that copies the top count slots and reinserts the copy beneath
 * the next depth slots.
 */
package unnamed;

import java.io.PrintStream;

class LoopLabel extends Operation
{
	private int depth;
	protected int count;

	LoopLabel(int position, int size, int depth)
	{
		super(position, size);
		this.depth = depth;
		this.count = 1;
	}

	public final int getPopCount()
	{
		return depth + count;
	}

	public final int getPushCount()
	{
		return depth + 2 * count;
	}

	final int getDupDepth()
	{
		return depth;
	}

	public final Stack apply(Stack stack)
	{
		Expr top[] = new Expr[count];
		int size = 0;
		int topCount = 0;
		// Sizes are counted in slots, so a long or double entry fills two; entries are taken until
		// the slot total reaches the target.
		while (size < count)
		{
			top[topCount] = stack.getItem();
			size += top[topCount].getSize();
			stack = stack.pop();
			topCount++;
		}
		Expr bottom[] = new Expr[depth];
		size = 0;
		int dupnum = 0;
		while (size < depth)
		{
			bottom[dupnum] = stack.getItem();
			size += bottom[dupnum].getSize();
			stack = stack.pop();
			dupnum++;
		}
		// Pushing top, then bottom, then top again turns a, b (b on top) with count 1 and depth 1
		// into b, a, b.
		for (int i=topCount;i>0;i--)
			stack = stack.push(top[i-1]);
		for (int i=dupnum;i>0;i--)
			stack = stack.push(bottom[i-1]);
		for (int i=topCount;i>0;i--)
			stack = stack.push(top[i-1]);

		return stack;
	}

	final void print(PrintStream os)
	{
		os.println("dup " + count + " over " + depth);
	}
}
