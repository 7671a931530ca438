package main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class JarPatcherTest {

    @Test
    public void extractsAndRewritesOnlyTheClassesHandlingKeys() throws Exception {
        File classes = TestKit.compile(
            "Game", "public class Game extends javax.microedition.lcdui.Canvas {"
                + " protected void paint(javax.microedition.lcdui.Graphics g) {}"
                + " protected void keyPressed(int key) { repaint(); } }",
            "Util", "public class Util { public int twice(int x) { return 2 * x; } }");
        File c = new File(TestKit.start(), "c");
        JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(c, "app.jar")));
        String[] names = {"Game.class", "Util.class"};
        for (int i = 0; i < names.length; i++) {
            jar.putNextEntry(new JarEntry(names[i]));
            jar.write(Files.readAllBytes(new File(classes, names[i]).toPath()));
        }
        jar.close();
        JarPatcher patcher = new JarPatcher("/c/app.jar");
        assertTrue(patcher.patchJar());
        patcher.patchClasses();
        assertTrue(patcher.getLog().endsWith("Complete!"));
        assertFalse(new File(c, "app/Util.class").exists());
        String game = new String(Files.readAllBytes(new File(c, "app/Game.class").toPath()), "ISO-8859-1");
        assertTrue(game.contains("com/annimon/Canvaz") && game.contains("KeyPressed"));
        assertFalse(game.contains("javax/microedition/lcdui/Canvas") || game.contains("keyPressed"));
    }
}
