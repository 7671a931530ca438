package unnamed;

final class ConstantInfo
{
	private int startIndex;
	private int lowerBound;
	private int upperBound;
	private String source;
	private int loopId;

	ConstantInfo(int pos, int enter, int leave, String src)
	{
		this.startIndex = pos;
		this.lowerBound = enter;
		this.upperBound = leave;
		this.source = src;
	}

	final boolean isIndex(int pos)
	{
		return (pos == this.startIndex);
	}

	/**
	 * Give the label to the test at another position (SelfLoopRule puts
	 * the test of a loop without one after its body)
	 */
	final void moveTo(int pos)
	{
		this.startIndex = pos;
	}

	final boolean inRange(int pos)
	{
		return ((this.lowerBound <= pos) && (pos < this.upperBound));
	}

	final boolean containsText(String text)
	{
		return this.source.indexOf(text) >= 0;
	}

	final void setLoopId(int id)
	{
		this.loopId = id;
	}

	/**
	 * Has a loop statement taken this label (SelfLoopRule makes a loop
	 * for a label that none has)
	 */
	boolean bound;

	final int getLoopId()
	{
		return this.loopId;
	}

	public final String toString()
	{
		return "loop" + this.loopId;
	}
}
