package unnamed;

public final class IntValue extends SizedNode {
	IntValue(int value) {
		super(value);
	}
}
