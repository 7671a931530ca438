package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainTest {

    @Test
    public void startShowsTheRootsAndTheRussianLabels() throws Exception {
        TestKit.start();
        FileBrowser fm = Main.midlet.fm;
        assertSame(fm, MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent());
        assertEquals(Arrays.asList("", "Выбрать", "Назад", "Выход"), Arrays.asList(Localization.strings).subList(0, 4));
        while (!"/".equals(TestKit.field(fm, "path"))) {
            TestKit.press(fm.getKeyCode(Canvas.LEFT));
        }
        assertEquals(Arrays.asList("c/", "e/"), Arrays.asList((String[]) TestKit.field(fm, "entries")));
        fm.paint(Image.createImage(fm.getWidth(), fm.getHeight()).getGraphics());
    }

    @Test
    public void exitSavesTheFolderForTheNextStart() throws Exception {
        TestKit.start();
        FileBrowser fm = Main.midlet.fm;
        while (!"/".equals(TestKit.field(fm, "path"))) {
            TestKit.press(fm.getKeyCode(Canvas.LEFT));
        }
        TestKit.press(fm.getKeyCode(Canvas.FIRE));
        assertEquals("/c/", Settings.rootPath);
        Main.midlet.destroyApp(true);
        Settings.rootPath = "/";
        Settings.loadSettings();
        assertEquals("/c/", Settings.rootPath);
    }
}
