package main;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts Class Digger in MicroEmulator without a window and helps the tests drive it. */
public final class TestKit {
    private static File root;

    /** Starts the MIDlet (again after an exit); returns the folder of the file roots c/ and e/. */
    public static synchronized File start() throws Exception {
        if (root == null) {
            File home = File.createTempFile("classdigger", "");
            home.delete();
            home.mkdirs();
            System.setProperty("user.home", home.getPath());
            System.setProperty("java.awt.headless", "true");
            root = new File(home, ".microemulator/filesystem");
        }
        if (!(MIDletBridge.getCurrentMIDlet() instanceof Main)) {
            Main.midlet = null;
            Headless.main(new String[] {"--usesystemclassloader", "--logCallLocation", "false",
                "--impl", "org.microemu.cldc.file.FileSystem", "main.Main"});
            for (int i = 0; i < 200 && !shown(); i++) {
                Thread.sleep(50);
            }
        }
        return root;
    }

    private static boolean shown() {
        return Main.midlet != null && Main.midlet.fm != null
            && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == Main.midlet.fm;
    }

    /** Presses a key the way the emulator's keyboard does and waits until it is handled. */
    public static void press(int key) throws Exception {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        final CountDownLatch done = new CountDownLatch(1);
        display.getDisplay().callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        done.await();
    }

    public static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Compiles name/source pairs with javac -g (release 8) against the test class path; returns the class folder. */
    public static File compile(String... namesAndSources) throws Exception {
        File dir = File.createTempFile("classes", "");
        dir.delete();
        dir.mkdirs();
        List<String> args = new ArrayList<String>();
        for (int i = 0; i < namesAndSources.length; i += 2) {
            File source = new File(dir, namesAndSources[i] + ".java");
            FileOutputStream out = new FileOutputStream(source);
            out.write(namesAndSources[i + 1].getBytes("UTF-8"));
            out.close();
            args.add(source.getPath());
        }
        String[] options = {"--release", "8", "-g", "-nowarn", "-cp", System.getProperty("java.class.path"), "-d", dir.getPath()};
        for (int i = options.length - 1; i >= 0; i--) {
            args.add(0, options[i]);
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac.run(null, null, null, args.toArray(new String[0])) != 0) {
            throw new IllegalStateException("javac failed");
        }
        return dir;
    }
}
