package unnamed;

import java.io.PrintStream;

class LoopLabel extends Operation
{
	private int depth;
	protected int count;

	LoopLabel(int spos, int epos, int arg)
	{
		super(spos, epos);
		this.depth = arg;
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

	final int getDepth2()
	{
		return depth;
	}

	public final Stack apply(Stack stack)
	{
		Expr top[] = new Expr[count];
		int size = 0;
		int allocationSize = 0;
		while (size < count)
		{
			top[allocationSize] = stack.getItem();
			size += top[allocationSize].getSize();
			stack = stack.pop();
			allocationSize++;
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
		for (int i=allocationSize;i>0;i--)
			stack = stack.push(top[i-1]);
		for (int i=dupnum;i>0;i--)
			stack = stack.push(bottom[i-1]);
		for (int i=allocationSize;i>0;i--)
			stack = stack.push(top[i-1]);

		return stack;
	}

	final void print(PrintStream os)
	{
		os.println("dup " + count + " over " + depth);
	}
}
