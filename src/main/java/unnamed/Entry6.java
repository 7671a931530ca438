/*
 * A SizedNode subclass created for tag 6 that adds nothing beyond its tag.
 */
package unnamed;

public final class Entry6 extends SizedNode
	{
	Entry6 (int tag)
		{
		super(tag);
		}
	}
