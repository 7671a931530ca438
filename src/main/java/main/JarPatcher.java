/*
 * Reads a jar or zip through JarReader and copies each class entry whose bytes contain the text
 * keyPressed into a folder named after the archive, recreating the entry's subfolders.
 * patchClasses then rewrites each class file listed directly in that folder through ClassPatcher.
 * patchJar must run first, because it turns path from the archive file into that folder. Errors
 * from both steps are appended to log, which the browser shows in an alert.
 */
package main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import unnamed.ByteEncoder;
import unnamed.ClassPatcher;

public class JarPatcher {

    /**
     * Holds the archive file path until patchJar replaces it with the extraction folder.
     */
    private String path;
    private String classSource;
    private String log;
    private InputStream jarStream;

    public JarPatcher(String jarPath) {
        path = jarPath;
        log = "";
    }

    /**
     * Returns true once at least one class has been written. An open failure returns false right
     * away with the exception message in log.
     */
    public final boolean patchJar() {
        boolean isPatched = false;
        try {
            FileConnection connection = (FileConnection) (Connector.open("file://" + path));
            jarStream = connection.openInputStream();
            connection.close();
        } catch (Exception ex) {
            log += ex.getMessage();
            return isPatched;
        }
        try {
            // Classes handling key presses are extracted into a folder named after the archive
            path = path.substring(0, path.lastIndexOf('.')) + "/";
            JarReader reader = new JarReader(jarStream);
            jarStream.close();
            Vector files = reader.getEntries();
            for (int i = 0; i < files.size(); i++) {
                String file = (String) files.elementAt(i);
                // Names that are absolute, contain a colon, or have a ".." segment are skipped,
                // because path + file is written directly.
                if (file.endsWith(".class") && isRelativeEntry(file)) {
                    byte[] bytes = reader.getEntry(file);
                    // The bytes are turned into a string only to search for the method name as
                    // text.
                    classSource = new String(bytes);
                    if (classSource.indexOf("keyPressed") != -1) {
                        // The extraction folder is created first, then each parent folder in
                        // order. For "a/b/C.class", this makes "app/a/" and then "app/a/b/" before
                        // the file itself.
                        writeFile(path, null);
                        if (file.indexOf('/') != -1) {
                            String[] parts = split(file, "/");
                            String dirName = "";
                            for (int j = 0; j < parts.length - 1; j++) {
                                dirName = dirName + parts[j] + "/";
                                writeFile(path + dirName, null);
                            }
                        }
                        writeFile(path + file, bytes);
                        isPatched = true;
                    }
                }
            }
        } catch (Exception ex) {
            log += ex.getMessage();
        }
        return isPatched;
    }

    public final void patchClasses() {
        FileLister lister = new FileLister(new String[]{"class"});
        // FileLister always keeps names ending in '/', so subfolders are listed too and go through
        // the same try block.
        String[] list = lister.listEntries(path);
        for (int i = 0; i < list.length; i++) {
            String file = list[i];
            FileConnection connection = null;
            try {
                // Each extracted class file is rewritten in place
                connection = (FileConnection) (Connector.open("file://" + path + file));
                ClassPatcher patcher = new ClassPatcher();
                DataInputStream stream = connection.openDataInputStream();
                patcher.read(stream);
                patcher.remapNames();
                stream.close();
                // The input stream is closed before delete, and create leaves an empty file for
                // the rewritten bytes.
                connection.delete();
                connection.create();
                DataOutputStream ostream = connection.openDataOutputStream();
                patcher.write(ostream);
                ostream.close();
                connection.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                log += ex.getMessage();
                // connection is still null if Connector.open failed. The exception from closing it
                // is swallowed here.
                try {
                    connection.close();
                } catch (Exception closing) {
                }
            }
        }
        log += "\nComplete!";
    }

    public final String getLog() {
        return log;
    }

    /**
     * A path ending in '/' means a folder, which is created if missing. Otherwise the file is
     * created if missing and data is written from the start. Any failure is silently ignored and
     * not logged.
     */
    private static void writeFile(String path, byte[] data) {
        try {
            FileConnection connection = (FileConnection) (Connector.open("file://" + path));
            if (path.endsWith("/")) {
                if (!connection.exists()) {
                    connection.mkdir();
                }
                connection.close();
                return;
            }
            if (!connection.exists()) {
                connection.create();
            }
            OutputStream stream = connection.openOutputStream();
            stream.write(data);
            stream.close();
            connection.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Backslashes count as separators. "a\\b.class" is accepted as "a/b.class", while
     * "../x.class", "/x.class" and "c:x.class" are rejected.
     */
    private static boolean isRelativeEntry(String name) {
        String normalized = name.replace('\\', '/');
        if (normalized.startsWith("/") || normalized.indexOf(':') != -1) {
            return false;
        }
        String[] parts = split(normalized, "/");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("..")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each byte goes through ByteEncoder.decode and is appended. On an error, the text read so far
     * is returned.
     */
    public static String readStream(InputStream stream) {
        StringBuffer result = new StringBuffer();
        try {
            int data;
            while ((data = stream.read()) != -1) {
                result.append(ByteEncoder.decode((byte) (data)));
            }
            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Splits on every occurrence and keeps empty pieces, so split("a//b/", "/") gives ["a", "",
     * "b", ""]. An empty input or an empty delimiter returns the input as the only element.
     */
    public static String[] split(String s, String delim) {
        if (s.equals("") || delim == null || delim.length() == 0) {
            return new String[]{s};
        }
        final Vector vector = new Vector();
        int pos = 0;
        int delimLen = delim.length();
        int index = s.indexOf(delim, pos);
        while (index != -1) {
            vector.addElement(s.substring(pos, index));
            pos = index + delimLen;
            index = s.indexOf(delim, pos);
        }
        vector.addElement(s.substring(pos));
        final String[] result = new String[vector.size()];
        vector.copyInto(result);
        return result;
    }

    public JarPatcher() {
    }
}
