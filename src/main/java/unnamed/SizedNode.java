package unnamed;

public class SizedNode extends ElementValue
{
	SizedNode(int r) {
		super();
		tag = r;
	}
}
