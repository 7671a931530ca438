/*
 * Base for operations that build an expression from parameters; getFieldInfo returns null unless a
 * subclass overrides it.
 */
package unnamed;

abstract class ValueOp extends Operation {

	ValueOp(int index, int size) {
		super(index, size);
	}

	abstract Expr evaluate(Expression[] parameters);

	FieldInfo getFieldInfo() {
		return null;
	}

}
