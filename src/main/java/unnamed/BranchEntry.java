package unnamed;

/**
 * One distinct case body of a switch, used by ChainRewriter to order
 * the cases so that each one falls through into the next.
 */
final class BranchEntry {
	
	/** where the case body starts (a successor of the switch op) */
	int id;
	
	/** where the case body flows to, or -1 if it does not flow on */
	int target = -1;
	
	/** index of the entry this body falls into, or -1 if none */
	int parent = -1;
	
	/** how many other entries fall into this one */
	int refCount;
	
	/** sort key: the entries are emitted in ascending order */
	int distance;
	
	BranchEntry(final int id) {
		this.id = id;
	}
}
