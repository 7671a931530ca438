/*
 * Prints a member reference, bare when its declaration is the class being processed and no local
 * of the method has the same name. Otherwise it is prefixed with the simplified declaration name.
 * The check runs at construction, to set precedence 100, and again in toString.
 */
package unnamed;

import java.util.Enumeration;

final class QualifiedName extends Expr {
	private Declaration declaration;
	private Expr name;
	private ClassDecompiler2 classDecompiler;
	private MethodContext method;
	private int pc;

	QualifiedName(Declaration dec, Expr name,
			ClassDecompiler2 classDecompiler, MethodContext method, int pc) {
		super(name.getSignature(), 26);
		declaration = dec;
		this.name = name;
		this.classDecompiler = classDecompiler;
		this.method = method;
		this.pc = pc;
		if (isUnqualified())
			precedence = 100;
	}

	private boolean isUnqualified() {
		boolean visible = false;
		if (declaration == classDecompiler.thisClass) {
			visible = true;
			if (method != null) {
				String varname = name.toString();
				// Any local with the same name would hide the member, so one match forces
				// qualification; null entries are skipped.
				for (Enumeration e = method.allLocals(); e.hasMoreElements()
						&& visible;) {
					LocalVar var;
					if ((var = (LocalVar) e.nextElement()) != null
							&& var.name.toString().equals(varname))
						visible = false;
				}
			}
		}
		return visible;
	}

	public final String toString() {
		if (isUnqualified())
			return name.toString();
		return classDecompiler.simplifyName(declaration.toString()) + "."
				+ name;
	}
}
