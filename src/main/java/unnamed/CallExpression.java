/*
 * Renders a call as its name followed by comma-separated arguments, with a type and precedence 90
 * passed to Expr.
 */
package unnamed;

final class CallExpression extends Expr {
	private String name;
	private Expr[] args;

	CallExpression (String type, String name, Expr[] args) {
		super(type, 90);
		this.name = name;
		this.args = args;
		}
		
	public final String toString() {
		String result;
		int i;
		
		result = name + "(";
		
		// A separator goes before every argument but the first, so name f with args a and b gives
		// "f(a, b)", and no args gives "f()".
		for (i = 0; i < args.length; i++) {
			if (i > 0)
				result += ", ";
			result += args[i];
			}
		
		result += ")";
		
		return result;
		}
}
