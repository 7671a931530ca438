/*
 * A SizedNode built from a tag alone, adding nothing to it.
 */
package unnamed;

public final class IntValue extends SizedNode {
	IntValue(int tag) {
		super(tag);
	}
}
