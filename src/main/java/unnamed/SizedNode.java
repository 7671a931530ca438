/*
 * An ElementValue whose tag is set from the constructor's argument.
 */
package unnamed;

public class SizedNode extends ElementValue
{
	SizedNode(int tag) {
		super();
		this.tag = tag;
	}
}
