package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RawHeader {

	private int 
		magic1, 
		version1, 
		magic2, 
		size, 
		version2;
	
	RawHeader (DataInputStream i) throws IOException
		{
		this.magic1 = i.readUnsignedShort();
		this.version1 = i.readUnsignedShort();
		this.magic2 = i.readUnsignedShort();
		this.size = i.readUnsignedShort();
		this.version2 = i.readUnsignedShort();
		}
		
	public final void write (DataOutputStream o) throws IOException
		{
		o.writeShort(magic1);
		o.writeShort(version1);
		o.writeShort(magic2);
		o.writeShort(size);
		o.writeShort(version2);
		}

}
