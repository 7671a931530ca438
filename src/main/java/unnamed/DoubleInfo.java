/*
 * Constant entry holding one double read from a stream. It writes back a tag byte followed by the
 * 8-byte value, and hashes and compares by the value's bit pattern.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DoubleInfo extends SizedEmittable  {
	private final double value;
	private final int hash;
	
	DoubleInfo (DataInputStream i) throws IOException
		{
		this.value = i.readDouble();
		long bits = Double.doubleToLongBits(value);
		// Mixes the class hash with the low and high 32 bits of the value's bit pattern, so the
		// hash stays consistent with equals.
		hash = this.getClass().hashCode() * 31 ^ (int) bits * 37 ^ ((int) (bits >>> 32)) * 41;
		}
		
	public final int tag() {
		return 6;
		}
	
	public final void write(DataOutputStream o) throws IOException {
		// Writes the same tag that tag() returns, so a reader can tell the entry apart before the
		// double.
		o.writeByte(6);
		o.writeDouble(this.value);
		}
		
	public final int hashCode() {
		return hash;
		}
		
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof DoubleInfo))
			return false;
		// Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 are unequal.
		return Double.doubleToLongBits(this.value) == Double.doubleToLongBits(((DoubleInfo)o).value);
		}
		
	public final String toString() {
		return "Double_Info: "+this.value;
		}
}
