package unnamed;

public class SizedNode extends BaseNode
{
	SizedNode(int r) {
		super();
		value = r;
	}
}
