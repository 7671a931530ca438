package unnamed;

final class ScopedName {
	
	private String name;
	private int kind;
	private MethodContext scope;
	
	ScopedName(final String name, final int kind, final MethodContext scope) {
		
		this.name = name;
		this.kind = kind;
		this.scope = scope;
	}
	
	public final String toString() {
		
		if (kind == 1) {
			
			final MethodContext fixed = scope;
			Integer count = (Integer)fixed.nameCounts.get(name);
			if (count == null) count = new Integer(0);
			if (count.intValue() == 1) return name;
		}
		return name + kind;
	}
}
