package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import main.FileBrowser;
import main.Main;
import main.TestKit;

import org.junit.Test;

/** Decompiles a class with one method per construct family through ClassDecompiler.decompile, as the file browser does. */
public class ClassDecompilerTest {
    private static final String SAMPLE = "public class Sample {\n"
        + "    int f;\n"
        + "    int calc(int a, int b) { return a + b * 2 - a / 3; }\n"
        + "    String call(String s) { f = s.length(); return s.trim().toUpperCase(); }\n"
        + "    int incs(int x) { x++; f += 3; int y = x--; return y + x + f; }\n"
        + "    String concat(String a, int n) { return \"a\" + a + n; }\n"
        + "    int cond(int a, boolean b) { if (a > 3 && b) return 1; return a > 0 ? 2 : 3; }\n"
        + "    int loops(int n) { int s = 0; for (int i = 0; i < n; i++) s += i; while (s > 100) s -= 7; return s; }\n"
        + "    int sw(int k) { switch (k) { case 1: return 10; case 2: f = 5; break; default: f = 9; } return f; }\n"
        + "    int tryCatch(String s) { try { return Integer.parseInt(s); } catch (NumberFormatException e) { return -1; } }\n"
        + "    int tryFinally(String s) { try { f = Integer.parseInt(s); } finally { f++; } return f; }\n"
        + "    int sync(Object o) { synchronized (o) { f++; } return f; }\n"
        + "}\n";

    private static File dir;
    private static String source;

    /** The decompiled Sample.java, with runs of white space made single spaces. */
    private static synchronized String decompiled() throws Exception {
        if (source == null) {
            dir = new File(TestKit.start(), "c/decompile");
            dir.mkdirs();
            source = decompile(TestKit.compile("Sample", SAMPLE), "Sample");
        }
        return source.replaceAll("\\s+", " ");
    }

    /** Copies name.class into c/decompile/, decompiles it as the file browser does and returns name.java. */
    private static String decompile(File classes, String name) throws Exception {
        Files.copy(new File(classes, name + ".class").toPath(), new File(dir, name + ".class").toPath());
        ClassDecompiler.decompile("/c/decompile/" + name + ".class");
        return new String(Files.readAllBytes(new File(dir, name + ".java").toPath()), "UTF-8");
    }

    private static void contains(String... snippets) throws Exception {
        String text = decompiled();
        for (int i = 0; i < snippets.length; i++) {
            assertTrue(snippets[i] + " missing in\n" + source, text.indexOf(snippets[i]) >= 0);
        }
    }

    @Test
    public void expressionsAndCalls() throws Exception {
        contains("public class Sample {", "int calc(int a, int b) { return a + b * 2 - a / 3; }",
            "f = s.length(); return s.trim().toUpperCase();");
    }

    @Test
    public void assignmentsAndIncrements() throws Exception {
        contains("x++; f += 3; int y = x--; return y + x + f;");
    }

    @Test
    public void stringConcatenation() throws Exception {
        contains("return \"a\" + a + n;");
    }

    @Test
    public void conditionsAndConditionalExpressions() throws Exception {
        contains("if (a > 3 && b) return 1;", "(a > 0) ? 2 : 3;");
    }

    @Test
    public void loops() throws Exception {
        contains("for (", "i = 0; i < n; i++) s += i;", "s > 100", "s -= 7");
    }

    @Test
    public void switchStatement() throws Exception {
        contains("switch (k) { case 1: return 10; case 2: f = 5; break; default: f = 9;");
    }

    @Test
    public void tryCatchFinally() throws Exception {
        contains("try { return Integer.parseInt(s); } catch (NumberFormatException e) { return -1; }",
            "try { f = Integer.parseInt(s); } finally { f++; }");
    }

    @Test
    public void synchronizedBlock() throws Exception {
        contains("synchronized (o) { f++; }");
    }

    /** A class of another package named like a java.lang class keeps its package name, and is not imported. */
    @Test
    public void sameSimpleNameAsAJavaLangClass() throws Exception {
        decompiled();
        String text = decompile(TestKit.compile("String", "package other; public class String { public int n; }",
            "Names", "public class Names { int both(other.String s, String t) { return s.n + t.length(); } }"), "Names");
        assertTrue(text, text.indexOf("int both(other.String s, String t)") >= 0 && text.indexOf("import other.String") < 0);
    }

    /** The decompiled source compiles, and its methods return what the original ones return. */
    @Test
    public void decompiledSourceBehavesLikeTheOriginal() throws Exception {
        decompiled();
        File recompiled = TestKit.compile("Sample", source);
        Class<?> before = new URLClassLoader(new URL[] {TestKit.compile("Sample", SAMPLE).toURI().toURL()}, null).loadClass("Sample");
        Class<?> after = new URLClassLoader(new URL[] {recompiled.toURI().toURL()}, null).loadClass("Sample");
        Object[][] calls = {
            {"calc", 7, 5}, {"call", " ab "}, {"incs", 4}, {"concat", "b", 3}, {"cond", 5, true}, {"cond", 5, false},
            {"cond", -2, false}, {"loops", 3}, {"loops", 20}, {"sw", 1}, {"sw", 2}, {"sw", 3}, {"tryCatch", "12"},
            {"tryCatch", "x"}, {"tryFinally", "4"}, {"sync", "lock"}};
        for (int i = 0; i < calls.length; i++) {
            assertEquals(Arrays.toString(calls[i]), call(before, calls[i]), call(after, calls[i]));
        }
    }

    private static Object call(Class<?> type, Object[] call) throws Exception {
        Method[] methods = type.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(call[0])) {
                methods[i].setAccessible(true);
                return methods[i].invoke(type.newInstance(), Arrays.copyOfRange(call, 1, call.length));
            }
        }
        throw new NoSuchMethodException((String) call[0]);
    }

    /** FIRE on a file that is not a class shows the log in an error alert. */
    @Test
    public void notAClassFileShowsTheError() throws Exception {
        decompiled();
        FileOutputStream out = new FileOutputStream(new File(dir, "Bad.class"));
        out.write("not a class".getBytes("UTF-8"));
        out.close();
        FileBrowser browser = new FileBrowser("/c/decompile/");
        Displayable shown = Main.midlet.dsp.getCurrent();
        Main.midlet.dsp.setCurrent(browser);
        try {
            while (!"Bad.class".equals(((String[]) TestKit.field(browser, "entries"))[(Integer) TestKit.field(browser, "selected")])) {
                TestKit.press(browser.getKeyCode(Canvas.DOWN));
            }
            TestKit.press(browser.getKeyCode(Canvas.FIRE));
            for (int i = 0; i < 100 && !(Main.midlet.dsp.getCurrent() instanceof Alert); i++) {
                Thread.sleep(20);
            }
            Alert alert = (Alert) Main.midlet.dsp.getCurrent();
            assertEquals("Error!!", alert.getTitle());
            assertTrue(alert.getString(), alert.getString().indexOf("/c/decompile/Bad.class is not a valid Java .class file") >= 0);
        } finally {
            Main.midlet.dsp.setCurrent(shown);
        }
    }
}
