package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteEncoderTest {

    @Test
    public void decodesEveryWindows1251Byte() throws Exception {
        for (int i = 0; i < 256; i++) {
            assertEquals("byte " + i, new String(new byte[] {(byte) i}, "windows-1251").charAt(0), ByteEncoder.decode((byte) i));
        }
    }
}
