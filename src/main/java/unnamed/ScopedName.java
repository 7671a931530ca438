package unnamed;

final class ScopedName {
	
	private String name;
	private int number;
	private MethodContext scope;
	
	ScopedName(final String name, final int number, final MethodContext scope) {
		
		this.name = name;
		this.number = number;
		this.scope = scope;
	}
	
	public final String toString() {
		
		if (number == 1) {
			
			Integer count = (Integer)scope.nameCounts.get(name);
			if (count == null) count = new Integer(0);
			if (count.intValue() == 1) return name;
		}
		return name + number;
	}
}
