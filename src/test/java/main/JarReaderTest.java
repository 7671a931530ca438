package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class JarReaderTest {

    @Test
    public void readsStoredAndDeflatedEntries() throws Exception {
        byte[] text = "keyPressed keyPressed keyPressed".getBytes("UTF-8");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("a/"));
        zip.putNextEntry(new ZipEntry("a/B.class")); // deflated, sizes in a data descriptor (flag bit 3)
        zip.write(text);
        ZipEntry stored = new ZipEntry("C.class");
        stored.setMethod(ZipEntry.STORED);
        stored.setSize(text.length);
        CRC32 crc = new CRC32();
        crc.update(text);
        stored.setCrc(crc.getValue());
        zip.putNextEntry(stored);
        zip.write(text);
        zip.setComment("comment");
        zip.close();
        JarReader reader = new JarReader(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("[a/, a/B.class, C.class]", reader.getEntries().toString());
        assertArrayEquals(text, reader.getEntry("a/B.class"));
        assertArrayEquals(text, reader.getEntry("C.class"));
        assertEquals(0, reader.getEntry("a/").length);
    }

    @Test(expected = IOException.class)
    public void refusesAMissingStream() throws Exception {
        new JarReader(null);
    }

    @Test(expected = IOException.class)
    public void refusesWhatIsNotAZip() throws Exception {
        new JarReader(new ByteArrayInputStream("not a zip archive at all".getBytes("UTF-8")));
    }
}
