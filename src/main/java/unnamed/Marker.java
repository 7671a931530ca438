/*
 * A statement that pops and pushes nothing, returns the stack unchanged, counts as zero statements
 * and prints nothing; given a block, it copies that block's range, links to it, and forwards
 * length and scope visits to it.
 */
package unnamed;

import java.io.PrintStream;

final class Marker extends Statement
{
	private GraphNode block;

	Marker(GraphNode block)
	{
		super();
		this.block = block;
		// A null block is allowed: no range is copied, no link is made, and length falls back to
		// the end position.
		if(block!=null){
		this.copyRange(block);
		this.linkTo(block);
		}
	}

	public final int getPopCount()
	{
		return 0;
	}

	public final int getPushCount()
	{
		return 0;
	}

	public final int getLength()
	{
		if (block != null)
			return block.getLength();
		else
			return getEndPos();
	}

	public final void accept(Scope scope)
	{
		if (block != null)
			block.accept(scope);
	}

	public final Stack apply(Stack s)
	{
		return s;
	}

	public final int getStatementCount()
	{
		return 0;
	}

	public final void dump(PrintStream os, int indent)
	{
	}
}
