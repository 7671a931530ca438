package unnamed;

public final class NumberedEntry extends SizedNode {
	
	NumberedEntry(final int size) {
		
		super(size);
	}
}
