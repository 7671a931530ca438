/*
 * Holds one catch clause of a try: an optional body plus either a declared class name and variable
 * or, when those are absent, the handler scope that accept creates. dump needs accept to have run
 * first whenever className is null, because it then prints handler. For a multi-catch, the types
 * string replaces the declared type.
 */
package unnamed;

import java.io.PrintStream;

final class CatchClause extends Statement {
	private Statement body;
	private String className;
	private ScopedName variable;
	private Scope handler;
	// catch (A | B e): all the types, else null
	String types;

	CatchClause(Statement body) {
		this.body = body;
	}

	CatchClause(Statement body, String className, ScopedName variable) {
		this.body = body;
		this.className = className;
		this.variable = variable;
	}

	public final int getLength() {
		if (body != null)
			return body.getLength();
		else
			return getEnd();
	}

	public final void accept(Scope scope) {
		handler = new Scope(scope, getEnd(), getLength());
		if (body != null)
			body.accept(handler);
	}

	public final void finish() {
		if (body != null)
			body.finish();
	}

	public final int getStatementCount() {
		return body == null ? 1 : body.getStatementCount();
	}

	public final void dump(PrintStream out, int level) {
		out.print(Node.indent(level) + "catch (");
		if (types != null) {
			String decl = className == null ? handler.toString() : variable.toString();
			// Only the text after the last space of the declaration is kept, so a declaration
			// reading "X e" with types "A | B" prints as "A | B e".
			out.print(types + " " + decl.substring(decl.lastIndexOf(' ') + 1));
		} else if (className == null)
			out.print(handler);
		else
			out.print(className + " " + variable);
		out.println(")");
		out.println(Node.indent(level) + "{");
		if (body != null)
			body.dumpBlock(out, level + 1, true);
		out.println(Node.indent(level) + "}");
	}
}
