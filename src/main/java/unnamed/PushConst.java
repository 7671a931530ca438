package unnamed;

import java.io.PrintStream;

final class PushConst extends Operation   {
	private String type, value;

	PushConst(int index, int size, String type, String value) {
		super(index, size);
		this.type = type;
		this.value = value;
	}

	public final int getPushCount() {
		return 1;
	}

	public final Stack apply(Stack set) {
		return set.push(new Literal(type, value));
	}

	// Rewrites the raw numeric value as a boolean or char literal
	public final void formatValue(String t) {
		// Only exactly "0" and "1" become false and true; any other value stays as it is.
		if (t.equals("Z")) {
			if (value.equals("0")) {
				value = "false";
				return;
			} else if (value.equals("1")) {
				value = "true";
				return;
			}
		} else if (t.equals("C")) {
			try {
				StringBuffer b = new StringBuffer();
				b.append('\'');
				// Non-numeric text throws here and leaves value unchanged.
				int c = Integer.parseInt(value);
				switch (c) {
					case 0:
						b.append("\\0");
						break;
					case '\b':
						b.append("\\b");
						break;
					case '\f':
						b.append("\\f");
						break;
					case '\n':
						b.append("\\n");
						break;
					case '\r':
						b.append("\\r");
						break;
					case '\t':
						b.append("\\t");
						break;
					case '\'':
						b.append("\\\'");
						break;
					case '\\':
						b.append("\\\\");
						break;
					default:
						// Other control characters get a three-digit octal escape, e.g. 7 becomes
						// backslash 007. Characters 32 to 126 stay literal.
						if (c < 32) {
							String result = Integer.toString(c, 8);
							while (result.length() < 3)
								result = "0" + result;
							b.append("\\" + result);
						} else if (c < 127)
							b.append((char) c);
						else {
							// 127 and above get a unicode escape padded to four hex digits, e.g.
							// 233 gives 00e9.
							String result = Integer.toString(c, 16);
							while (result.length() < 4)
								result = "0" + result;
							b.append("\\u" + result);
						}
				}
				b.append('\'');
				value = b.toString();
				return;
			} catch (NumberFormatException x) {
				return;
			}
		}
	}

	// A method argument of type byte or short needs a cast on an int
	// constant
	final void castArgument(String t) {
		if ((t.equals("B") || t.equals("S"))
				&& (type.equals("I") || type.equals("W")) && !value.startsWith("(")) {
			value = (t.equals("B") ? "(byte)" : "(short)") + value;
		}
	}

	final void print(PrintStream out) {
		out.println("push " + value);
	}

	// Marks left by the flag rules: set by ConstantFlagRule and
	// ConstantFlagAssignRule, flag by FlagRewriter
	boolean set, flag;

	// Can this constant stand for a boolean (0 or 1)?
	final boolean isSet() {
		// Compares the text only, so "00" or "1.0" do not count.
		return value.equals("0") || value.equals("1");
	}

	// Has a flag rule marked this constant already?
	final boolean isFlagged() {
		return set || flag;
	}

}
