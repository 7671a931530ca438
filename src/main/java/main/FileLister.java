/*
 * Lists the names under a file-system path through the FileConnection API. It keeps folders plus
 * files whose lowercase name ends with "." and one of the configured suffixes, and returns them
 * with folders first. The path "/" lists the file-system roots instead of opening a connection.
 */
package main;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class FileLister {

    private boolean filterEnabled;
    private String[] extensions;
    private Enumeration entries;

    /**
     * A null array turns filtering off, so every name is kept.
     */
    public FileLister(String[] extensions) {
        if (extensions == null) {
            filterEnabled = false;
        } else {
            filterEnabled = true;
            this.extensions = extensions;
        }
    }

    /**
     * Never returns null. After an IOException it returns whatever was gathered before the
     * failure, which may be an empty array.
     */
    public final String[] listEntries(String path) {
        Vector filteredEntries = new Vector();
        FileConnection fs = null;
        try {
            if ("/".equals(path)) {
                entries = FileSystemRegistry.listRoots();
            } else {
                fs = (FileConnection) Connector.open("file://" + path, Connector.READ);
                entries = fs.list();
            }
            while (entries.hasMoreElements()) {
                String fileName = (String) entries.nextElement();
                if (filterEnabled) {
                    for (int i = 0; i < extensions.length; i++) {
                        // Folders are kept whatever their suffix, and the break stops one name
                        // from being added twice when several suffixes match.
                        if (fileName.toLowerCase().endsWith("." + extensions[i]) || fileName.endsWith("/")) {
                            filteredEntries.addElement(fileName);
                            break;
                        }
                    }
                } else {
                    filteredEntries.addElement(fileName);
                }

            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The connection is closed outside the listing try, so it is still closed when listing
        // failed partway.
        try {
            if (fs != null) {
                fs.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return sortDirsFirst(filteredEntries);
    }

    /**
     * Stable two-pass split: names containing '/' keep their order and come first, then the rest.
     * For example, [a.jar, x/, b.class, y/] becomes [x/, y/, a.jar, b.class].
     */
    private static String[] sortDirsFirst(Vector entries) {
        String[] sorted = new String[entries.size()];
        int id = 0;
        for (int i = 0; i < sorted.length; ++i) {
            String entry = (String) entries.elementAt(i);
            if (entry.indexOf("/") != -1) {
                sorted[id] = (String) entries.elementAt(i);
                id++;
            }
        }
        for (int i = 0; i < sorted.length; ++i) {
            String entry = (String) entries.elementAt(i);
            if (entry.indexOf("/") == -1) {
                sorted[id] = (String) entries.elementAt(i);
                id++;
            }
        }
        return sorted;
    }
}
