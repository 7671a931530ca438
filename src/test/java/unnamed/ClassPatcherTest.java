package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import main.TestKit;

public class ClassPatcherTest {

    @Test
    public void writesBackTheBytesItRead() throws Exception {
        File dir = TestKit.compile("Sample", "import java.util.*;\n"
            + "public class Sample {\n"
            + "  public static final int LIMIT = 7; static final long BIG = 1234567890123L;\n"
            + "  static final double RATIO = 2.5; static final float HALF = 0.5f; static final String NAME = \"n\";\n"
            + "  private List<String> names = new ArrayList<String>();\n"
            + "  /** @deprecated */ @Deprecated public int count(String s) throws java.io.IOException {\n"
            + "    int n = 0;\n"
            + "    for (int i = 0; i < s.length(); i++) { if (s.charAt(i) == 'a') n++; }\n"
            + "    try { n += Integer.parseInt(s); } catch (NumberFormatException e) { n--; }\n"
            + "    long l = BIG; double d = RATIO * n; return n + (int) (l + d);\n"
            + "  }\n"
            + "  class Inner { int x = LIMIT; }\n"
            + "  Runnable r = new Runnable() { public void run() { names.add(NAME); } };\n"
            + "}\n");
        String[] names = {"Sample", "Sample$Inner", "Sample$1"};
        for (int i = 0; i < names.length; i++) {
            byte[] bytes = Files.readAllBytes(new File(dir, names[i] + ".class").toPath());
            ClassPatcher patcher = new ClassPatcher();
            patcher.read(new DataInputStream(new ByteArrayInputStream(bytes)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            patcher.write(new DataOutputStream(out));
            assertArrayEquals(names[i], bytes, out.toByteArray());
        }
    }
}
