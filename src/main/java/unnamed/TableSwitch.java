/*
 * Jump table with a default target and one target per value from low to high, each stored as an
 * absolute position.
 */
package unnamed;

import java.io.IOException;

final class TableSwitch extends SwitchBase  
{
	private int low, high;

	TableSwitch(final int index, final int size, final ByteReader reader)
			throws IOException	{

		super(index, size);
		// Stored offsets are relative to this instruction's index; adding index makes them
		// absolute.
		defaultTarget = index + reader.readInt();
		low = reader.readInt();
		high = reader.readInt();
		// A method's code is shorter than 65536 bytes, and each offset takes 4 of them
		long count = (long) high - (long) low + 1L;
		// Long arithmetic avoids int overflow. Example: low 0 and high 2 give count 3. A count
		// below 1 or above 16384 is rejected before allocation.
		if (count < 1L || count > 65536L / 4L)
			throw new IOException("Invalid tableswitch bounds: " + low + ".." + high);
		targets = new int[(int) count];
		for (int i = 0; i < targets.length; i++)
			targets[i] = index + reader.readInt();
	}

	public final int getSize()	{
		// Adds 4 bytes for each target and for the three leading words: default, low and high.
		return size + 4 * (targets.length + 3);
	}

	final int getCaseValue(final int k) {
		// k counts from 1, so k = 1 maps to low and k = targets.length maps to high.
		return low + k - 1;
	}

}
