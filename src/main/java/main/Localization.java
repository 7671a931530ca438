/*
 * Reads /lang/<tag>.loc through JarPatcher and splits it at "\n" into the shared static strings
 * table.
 */
package main;

public final class Localization {
    public static String[] strings;

    public Localization(String tag) {
        strings = JarPatcher.split(JarPatcher.readStream(this.getClass().getResourceAsStream("/lang/" + tag + ".loc")), "\n");
    }
}
