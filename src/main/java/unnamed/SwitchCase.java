/*
 * One arm of a switch: its case values, or default when none were added, an optional body, and a
 * flow kind that decides what is printed after the body. It leaves the operand stack unchanged and
 * forwards scope, finish and label lookups to the body, answering false or doing nothing when
 * there is none.
 */
package unnamed;

import java.io.PrintStream;

final class SwitchCase extends Node
{
	/**
	 * Stays null until addLabel is first called; null prints as default.
	 */
	int[] caseValues;
	private String flowKind;
	private Statement body;
	// the switch is on a char: print the case values as char literals
	boolean chars;

	SwitchCase(String flowKind, Statement body)
	{
		super();
		this.flowKind = flowKind;
		this.body = body;
	}

	public final int getLength()
	{
		if (this.body != null)
			return this.body.getLength();
		else
			return getEndPos();
	}

	public final void accept(Scope scope)
	{
		if (body != null)
			body.accept(scope);
	}

	public final void finish()
	{
		if (body != null)
			body.finish();
	}

	final boolean refersTo(ConstantInfo l, int level)
	{
		if (body != null)
			return body.refersTo(l, level);
		else
			return false;
	}

	public final int getPopCount()
	{
		return 0;
	}

	public final int getPushCount()
	{
		return 0;
	}

	public final Stack apply(Stack s)
	{
		return s;
	}

	public final int getStatementCount()
	{
		return 0;
	}

	public final void dump(PrintStream os, int indent)
	{
		if (caseValues == null)
			os.println(Node.indent(indent) + "default:");
		else
		{
			for (int i=0;i<caseValues.length;i++)
				os.println(Node.indent(indent) + "case " + label(caseValues[i]) + ":");
		}
		if (body != null)
			body.dumpBlock(os, indent+1, true);
		// B prints a break statement, F prints a fall-through comment, and any other kind prints
		// nothing.
		if (flowKind.equals("B"))
			os.println(Node.indent(indent+1) + "break;");
		else if (flowKind.equals("F"))
			os.println("\n" + Node.indent(indent+1) + "// fall thru");
	}

	final void addLabel(int value)
	{
		// Grows by one on each call and keeps the order: null, then [5], then [5, 7].
		int count = (caseValues == null) ? 0 : caseValues.length;
		int[] more = new int[count + 1];
		for (int i=0;i<count;i++)
			more[i] = caseValues[i];
		more[count] = value;
		caseValues = more;
	}

	private String label(int value)
	{
		// Values outside 0 to Character.MAX_VALUE stay numeric even in a char switch, since they
		// have no char form.
		if (!chars || value < 0 || value > Character.MAX_VALUE)
			return String.valueOf(value);
		PushConst c = new PushConst(0, 0, "I", String.valueOf(value));
		return new Expression(c, new Expression[0]).addLabel("C").toString();
	}
}
