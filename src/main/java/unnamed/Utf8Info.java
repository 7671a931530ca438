/*
 * Constant entry holding one string, read from or written to a stream in Java's length-prefixed
 * modified UTF-8 form. It hashes and compares by the string's content.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Utf8Info extends SizedEmittable  {
	private final String value;
	private final int hash;
	
	Utf8Info ( DataInputStream i) throws IOException {
		// readUTF reads a 2-byte length followed by that many encoded bytes.
		this.value = i.readUTF();
		this.hash = this.getClass().hashCode() * 31 ^ this.value.hashCode() * 37;
		}
	
	/**
	 * Builds an entry directly from a string. It uses the same hash formula as the stream
	 * constructor, so equal strings hash alike.
	 */
	public Utf8Info (String value) {
		this.value = value;
		this.hash = this.getClass().hashCode() * 31 ^ this.value.hashCode() * 37;
		}
		
	public final int tag() {
		return 1;
		}
	
	public final String getValue() {
		return value;
		}
	
	public final void write(DataOutputStream o) throws IOException {
		o.writeByte(1);
		// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
		o.writeUTF(value);
		}
		
	public final int hashCode() {
		return hash;
		}
		
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		
		if (!(o instanceof Utf8Info))
			return false;
		
		// Equality by string content, matching the content-based hash.
		return this.value.equals(((Utf8Info)o).value);
		}
		
	public final String toString()
		{
		return "Utf8_Info: "+this.value;
		}
}
