/*
 * Expression for receiver.name that prints just the name when the receiver prints as "this" and no
 * local variable has the same name. The check runs against the method's local table each time it
 * is needed.
 */
package unnamed;

import java.util.Enumeration;

final class QualifiedAccess extends Expr {
	private Expr receiver, name;
	private MethodContext table;
	private int slot;
	
	QualifiedAccess(Expr receiver, Expr name,
		MethodContext t, int s) {
		// Starts from the name's signature and precedence 26. The constructor raises precedence to
		// 100 when the access prints as a bare name.
		super(name.getSignature(), 26);
		this.receiver = receiver;
		this.name = name;
		this.table = t;
		this.slot = s;
		if (isFieldAccess())
			this.precedence = 100;
		}
		
	// True when the receiver is "this" and no local variable shadows the name
	private boolean isFieldAccess() {
		Enumeration e;
		String n, q;
		LocalVar var;
		boolean result = false;
		
		if (!receiver.toString().equals("this"))
			return false;

		result = true;
		
		// Without a table, any "this" receiver counts as a field access.
		if (table == null)
			return result;
		
		q = name.toString();
		e = table.allLocals();
		
		// Stops at the first local whose name prints the same as this name, which would shadow the
		// field.
		while (e.hasMoreElements() && result) {
			var = (LocalVar) e.nextElement();
			n = var.name.toString();
			if (n.equals(q))
				result = false;
			}
		return result;	
		}

	public final String toString() {
		String result;
				
		// Recomputed on each call, so the output follows the table's current locals.
		if (!isFieldAccess())
			result = receiver.toNestedString(precedence) + "."+name;
		else
			result = name.toString();
		
		return result;
		}
	
}
