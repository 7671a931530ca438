package unnamed;

final class Symbol {
	
	int pc;
	String type;
	char kind;
	
	Symbol(final int pc, final String type, final char kind) {
		
		this.pc = pc;
		this.type = type;
		this.kind = kind;
	}
}
