/*
 * Stack operation that pops an array and an index and pushes an ArrayAccess typed by the array's
 * element type.
 */
package unnamed;

import java.io.PrintStream;

final class EmptyArray extends ConcatSequence {
	private String type;

	EmptyArray(int index, int size, String type) {
		// The size argument is not used; 1 is recorded.
		super(index, 1);
		this.type = type;
	}

	public final int getPopCount() {
		return 2;
	}

	public final Stack apply(Stack set) {
		Expr array = set.getItem(1),
			index = set.getItem(0);
		
		// Element type is the array type without its leading '['
		String ty = array.getSignature(), element;	
		// Example: "[I" gives element "I", "[[J" gives "[J", and a signature of length 0 or 1
		// gives "?".
		if (ty.length() <= 1)
			element = "?";
		else
			element = ty.substring(1);
		ArrayAccess result = new ArrayAccess(element, array, index);
		return set.skip(2).push(result);
	}

	/**
	 * Only a Capture whose elementType equals this type matches; any other operation does not.
	 */
	final boolean matches(Operation x) {
		if (x instanceof Capture) {
			Capture c = (Capture) x;
			return type.equals(c.elementType);
		}
		return false;
	}

	final void print(PrintStream out) {
		out.println("push []");
	}

}
