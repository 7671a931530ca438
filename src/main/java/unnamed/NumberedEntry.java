package unnamed;

public final class NumberedEntry extends SizedNode {
	
	NumberedEntry(final int tag) {
		
		super(tag);
	}
}
