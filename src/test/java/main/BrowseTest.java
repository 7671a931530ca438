package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BrowseTest {
    private static final String[] KNOWN = {"zip", "jar", "class", "java", "i", "j"};

    private static String folder() throws Exception {
        File dir = new File(TestKit.start(), "c/browse");
        new File(dir, "sub").mkdirs();
        new File(dir, "more").mkdirs();
        String[] files = {"b.jar", "A.CLASS", "x.txt", "k.i", "m.j", "n.zip", "s.java", "readme"};
        for (int i = 0; i < files.length; i++) {
            new File(dir, files[i]).createNewFile();
        }
        return "/c/browse/";
    }

    private static void check(String[] listed, String... files) {
        assertEquals(new HashSet<String>(Arrays.asList("sub/", "more/")), new HashSet<String>(Arrays.asList(listed).subList(0, 2)));
        assertEquals(new HashSet<String>(Arrays.asList(files)), new HashSet<String>(Arrays.asList(listed).subList(2, listed.length)));
    }

    @Test
    public void listsFoldersFirstThenTheKnownFiles() throws Exception {
        String path = folder();
        check(new FileLister(KNOWN).listEntries(path), "b.jar", "A.CLASS", "k.i", "m.j", "n.zip", "s.java");
        check(new FileLister(null).listEntries(path), "b.jar", "A.CLASS", "x.txt", "k.i", "m.j", "n.zip", "s.java", "readme");
    }

    @Test
    public void upAndDownWrapAround() throws Exception {
        FileBrowser browser = new FileBrowser(folder());
        browser.paint(Image.createImage(browser.getWidth(), browser.getHeight()).getGraphics());
        browser.keyPressed(browser.getKeyCode(Canvas.UP));
        assertEquals(7, TestKit.field(browser, "selected"));
        browser.keyPressed(browser.getKeyCode(Canvas.DOWN));
        assertEquals(0, TestKit.field(browser, "selected"));
        browser.keyPressed(browser.getKeyCode(Canvas.DOWN));
        assertEquals(1, TestKit.field(browser, "selected"));
    }

    /** A list longer than the screen stops at the footer: the footer looks as it does under an empty list. */
    @Test
    public void longListLeavesTheFooterAlone() throws Exception {
        File dir = new File(TestKit.start(), "c/long");
        new File(dir, "empty").mkdirs();
        for (int i = 0; i < 60; i++) {
            new File(dir, "f" + i + ".class").createNewFile();
        }
        assertArrayEquals(footer(new FileBrowser("/c/long/empty/")), footer(new FileBrowser("/c/long/")));
    }

    private static int[] footer(FileBrowser browser) throws Exception {
        Image screen = Image.createImage(browser.getWidth(), browser.getHeight());
        browser.paint(screen.getGraphics());
        int height = (Integer) TestKit.field(browser, "footerHeight");
        int[] pixels = new int[screen.getWidth() * height];
        screen.getRGB(pixels, 0, screen.getWidth(), 0, screen.getHeight() - height, screen.getWidth(), height);
        return pixels;
    }
}
