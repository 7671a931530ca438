/*
 * Stack operation that pops two operand expressions and pushes one binary expression built from
 * them. The operator string is mapped to a code by operatorIndex, and that code indexes the
 * parallel tables PRECEDENCE, FLAGS, SHAPE and RESULT_TYPES. setContext must run before prepare,
 * because prepare reports operand use to the stored MethodContext. apply picks the result type and
 * precedence from the tables. It then builds a BinaryExpr or a BinaryNode, depending on FLAGS.
 */
package unnamed;

import java.io.PrintStream;

class BinaryOp extends MemberOp {
	private MethodContext table;

	/**
	 * Operator codes, used as indexes into the tables below; UNKNOWN is 0 so unmatched operators
	 * read the first entry of each table.
	 */
	private static final int
		OR = 1, AND = 2, BINARY_OR = 3, BINARY_XOR = 4, BINARY_AND = 5,
		EQUAL = 6, NOT_EQUAL = 7, COMPARISON = 8, LESS_THAN = 9,
		LESS_EQUAL = 10, GREATER_THAN = 11, GREATER_EQUAL = 12,
		LEFT_SHIFT = 13, RIGHT_SHIFT = 14, UNSIGNED_SHIFT = 15,
		PLUS = 16, MINUS = 17, TIMES = 18, DIVIDE = 19, MODULO = 20,
		UNKNOWN = 0;
	
	private static final byte[]
		PRECEDENCE = {
			0, 13, 14, 15, 16, 17, 18, 18, 19, 19, 19, 19, 19, 20, 20, 20, 21, 21,
			22, 22, 22 },
		FLAGS = { 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 },
		SHAPE = { 0, 2, 2, 1, 1, 1, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }
		;
	/**
	 * Result signature per operator code; an empty string means the operation's own type is used
	 * instead.
	 */
	private static final String[] RESULT_TYPES = {
		"", "Z", "Z", "", "", "", "Z", "Z", "Z", "Z", "Z", "Z", "Z", "", "", "",
		"", "", "", "", "" }
	;

	BinaryOp(int index, int size, String type, String operator) {
		super(index, size, type, operator);
	}

	public final void setContext(ClassDecompiler2 container,
		MethodContext table) {
		this.table = table;
	}

	public final int getPopCount() {
		return 2;
	}

	/**
	 * Exact string match against each operator; anything not listed, including "" or other
	 * spellings, yields UNKNOWN.
	 */
	private int operatorIndex() {
		if (operator.equals("||"))
			return OR;
		else if (operator.equals("&&"))
			return AND;
		else if (operator.equals("|"))
			return BINARY_OR;
		else if (operator.equals("^"))
			return BINARY_XOR;
		else if (operator.equals("&"))
			return BINARY_AND;
		else if (operator.equals("=="))
			return EQUAL;
		else if (operator.equals("!="))
			return NOT_EQUAL;
		else if (operator.equals("<>"))
			return COMPARISON;
		else if (operator.equals("<"))
			return LESS_THAN;
		else if (operator.equals("<="))
			return LESS_EQUAL;
		else if (operator.equals(">"))
			return GREATER_THAN;
		else if (operator.equals(">="))
			return GREATER_EQUAL;
		else if (operator.equals("<<"))
			return LEFT_SHIFT;
		else if (operator.equals(">>"))
			return RIGHT_SHIFT;
		else if (operator.equals(">>>"))
			return UNSIGNED_SHIFT;
		else if (operator.equals("+"))
			return PLUS;
		else if (operator.equals("-"))
			return MINUS;
		else if (operator.equals("*"))
			return TIMES;
		else if (operator.equals("/"))
			return DIVIDE;
		else if (operator.equals("%"))
			return MODULO;
		else
			return UNKNOWN;
	}

	/**
	 * Does its work only while input is still null, so a repeated call has no effect.
	 */
	public final void prepare(Stack set, CodeContext node) {
		if (input == null) {
			// Case 0 marks both operands as used at this index. Case 1 marks at most one operand.
			// Any other SHAPE value marks none.
			switch (SHAPE[operatorIndex()]) {
				case 0:
					table.markUsed(set.getItem(0), index);
					table.markUsed(set.getItem(1), index);
					break;
				case 1:
					// Mark only the operand that is not boolean when the other one is
					String lt = set.getItem(0).getSignature(),
						rt = set.getItem(1).getSignature();
					// If both operands or neither operand are boolean ("Z"), nothing is marked.
					if (!lt.equals("Z") && rt.equals("Z"))
						table.markUsed(set.getItem(1), index);
					else if (lt.equals("Z") && !rt.equals("Z"))
						table.markUsed(set.getItem(0), index);
					break;
			}
			super.prepare(set, node);
		}
	}

	public final Stack apply(Stack set) {
		// The right operand was pushed last, so it is item 0 on top and the left operand is item
		// 1.
		Expr left = set.getItem(1),
			right = set.getItem(0);
		int i = operatorIndex();
		int precedence = PRECEDENCE[i];
		boolean relation = FLAGS[i] == 1;
		String type = RESULT_TYPES[i];
		// Example: for "&" the code is 5, RESULT_TYPES[5] is "", so type falls back to this.type.
		// The check below then turns it into "Z" if either operand is boolean.
		if (type.length() == 0)
			type = this.type;
		// & | ^ on a boolean: a boolean
		if ((i == BINARY_OR || i == BINARY_AND || i == BINARY_XOR)
				&& (left.getSignature().equals("Z") || right.getSignature().equals("Z")))
			type = "Z";
		if (relation) {
			Expr result = new BinaryExpr(type, left, right,
				operator, precedence);
			// skip(2) drops both operands before the combined expression is pushed.
			return set.skip(2).push(result);
		} else {
			Expr result = new BinaryNode(type, left, right, operator,
				precedence);
			return set.skip(2).push(result);
		}
	}

	final void print(PrintStream out) {
		out.println("" + operator);
	}

}
