/*
 * A statement whose dump prints a bare return line, indented to the given depth.
 */
package unnamed;

import java.io.PrintStream;

final class ReturnStatement extends Statement
{
	public final void dump(PrintStream out, int depth)
	{
		out.println(Node.indent(depth) + "return;");
	}
}
