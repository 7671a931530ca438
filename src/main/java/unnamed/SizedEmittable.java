/*
 * Base for items that give a tag and write themselves to a DataOutputStream.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class SizedEmittable {
	public abstract int tag();
	public abstract void write(DataOutputStream os) throws IOException;
}
