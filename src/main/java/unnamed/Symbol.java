package unnamed;

final class Symbol {
	
	int index;
	String name;
	char kind;
	
	Symbol(final int index, final String name, final char kind) {
		
		this.index = index;
		this.name = name;
		this.kind = kind;
	}
}
