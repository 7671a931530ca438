package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class SizedEmittable {
	public abstract int size();
	public abstract void write(DataOutputStream os) throws IOException;
}
