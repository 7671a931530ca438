/*
 * Holds expression text printed verbatim, with precedence 100, the highest among these
 * expressions.
 */
package unnamed;

final class Literal extends Expr {
	private String text;

	Literal(String type, String text) {
		super(type, 100);
		this.text = text;
	}

	public final String toString() {
		return text;
	}

}
