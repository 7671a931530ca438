/*
 * Base for items that write themselves to a DataOutputStream and carry a frameType.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class ByteEmittable {
	protected int frameType;
	abstract void write(DataOutputStream out) throws IOException;
}
