package unnamed;

import java.io.PrintStream;

final class CatchClause extends Statement {
	private Statement body;
	private String exceptionName;
	private ScopedName exceptionType;
	private Scope handler;

	CatchClause(Statement body) {
		this.body = body;
	}

	CatchClause(Statement body, String name, ScopedName type) {
		this.body = body;
		exceptionName = name;
		exceptionType = type;
	}

	public final int getLength() {
		if (body != null)
			return body.getLength();
		else
			return getIndex();
	}

	public final void addHandler(Scope scope) {
		handler = new Scope(scope, getPosition(), getLength());
		if (body != null)
			body.addHandler(handler);
	}

	public final void prepare() {
		if (body != null)
			body.prepare();
	}

	public final int countBlocks() {
		return body == null ? 1 : body.countBlocks();
	}

	public final void dump(PrintStream out, int level) {
		out.print(CodeNode.indent(level) + "catch (");
		if (exceptionName == null)
			out.print(handler);
		else
			out.print(exceptionName + " " + exceptionType);
		out.println(")");
		out.println(CodeNode.indent(level) + "{");
		if (body != null)
			body.print(out, level + 1, true);
		out.println(CodeNode.indent(level) + "}");
	}
}
