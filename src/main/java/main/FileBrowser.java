/*
 * Full-screen canvas that lists the filtered entries of the current folder, draws them into an
 * off-screen image, and lets the keypad move a highlight, enter folders, go back up, and act on
 * class and archive files. The constructor and each folder change call reloadEntries, which
 * refills entries from FileLister; paint then draws the header, the footer and the rows from
 * firstIndex onward. Selection is kept in three fields: selected is the absolute index, firstIndex
 * is the first drawn row, and scrollOffset is the highlight's pixel offset below listTop. listTop
 * and footerHeight are only set in paint, so the scrolling arithmetic in keyPressed depends on a
 * paint having run first.
 */
package main;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ClassDecompiler;
import unnamed.Logger;

public final class FileBrowser extends Canvas {

    /**
     * The whole screen is composed here, then copied to the display with a single drawImage at the
     * end of paint.
     */
    private Image buffer;
    private Graphics bufferGraphics;
    private int width;
    private int height;
    /**
     * Y where the list area starts: the header height returned by drawHeader plus one.
     */
    private int listTop;
    /**
     * Icon width plus 2 px; this is also the width of the dark icon column and of the row
     * highlight's left part.
     */
    private int iconWidth;
    private int footerHeight;
    private int lineHeight;
    private Font font;
    private GradientRenderer painter;
    private FileLister lister;
    private String path;
    /**
     * Suffixes without the dot. They are passed to FileLister as the filter, and paint matches
     * them by index against extensionColors.
     */
    private String[] extensions = {"zip", "jar", "class", "java", "i", "j"};
    private String[] entries;
    /**
     * Parallel to extensions: names ending in "." + extensions[e] are drawn in extensionColors[e].
     */
    private int[] extensionColors;
    private int selected;
    private int entryCount;
    /**
     * Offset of the current row below listTop while painting. It is reset to 0 each paint and
     * grows by lineHeight per row, so it equals scrollOffset on the highlighted row.
     */
    private int drawY;
    /**
     * Always 0 or a multiple of lineHeight, because every update adds or subtracts lineHeight or
     * sets a product of it.
     */
    private int scrollOffset;
    private int firstIndex;

    public FileBrowser(String path) {
        super();
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        buffer = Image.createImage(width, height);
        bufferGraphics = buffer.getGraphics();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        lineHeight = font.getHeight();
        painter = new GradientRenderer(font);
        lister = new FileLister(extensions);
        this.path = path;
        entryCount = 0;
        selected = 0;
        firstIndex = 0;
        scrollOffset = 0;
        drawY = 0;
        // Icons.icons[0] must already be loaded, because its width sizes the icon column before
        // the first paint.
        iconWidth = Icons.icons[0].getWidth() + 2;
        extensionColors = new int[]{0x0F30BD, 0x0F30BD, 0xE00B0B, 0x54BD0F, 0x54BD0F, 0x54BD0F};
        reloadEntries();
    }

    protected final void paint(Graphics g) {
        Graphics dg = bufferGraphics;
        dg.setColor(0);
        dg.fillRect(0, 0, width, height);
        // Current time as HH:MM for the header
        StringBuffer time = new StringBuffer();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Single digits are zero-padded, so hour 7 and minute 5 give "07:05".
        if (hour <= 9) {
            time.append('0');
        }
        time.append(hour);
        time.append(':');
        int minute = calendar.get(Calendar.MINUTE);
        if (minute <= 9) {
            time.append('0');
        }
        time.append(minute);
        listTop = painter.drawHeader(dg, path, time.toString()) + 1;
        // The right footer label is string 2, or string 3 at the root, where the back key exits
        // the app instead of going up.
        int rightButtonIndex = 2;
        if (path.equals("/")) {
            rightButtonIndex = 3;
        }
        footerHeight = painter.drawFooter(dg, Localization.strings[0], Localization.strings[1], Localization.strings[rightButtonIndex].trim());
        dg.setColor(0x100C35);
        dg.fillRect(0, listTop, iconWidth, height - footerHeight - listTop);
        // The two-tone highlight bar is drawn only when there are entries, at scrollOffset below
        // listTop.
        if (entryCount > 0) {
            dg.setColor(0x2A1CA4);
            dg.fillRect(0, scrollOffset + listTop, iconWidth, lineHeight);
            dg.setColor(0x363636);
            dg.fillRect(iconWidth, scrollOffset + listTop, width, lineHeight);
        }
        drawY = 0;
        dg.setFont(font);
        // the list stays between the header and the footer
        dg.setClip(0, listTop, width, height - footerHeight - listTop);
        int itemColor = 0;
        // Rows are drawn from firstIndex to the end of the list; rows past the footer are cut off
        // by the clip, not by the loop.
        for (int i = firstIndex; i < entryCount; ++i) {
            int iconIndex = 3;
            itemColor = 0xE06F0B;
            String entry = entries[i].toLowerCase();
            // The highlighted row is white. Other rows start orange and take the colour of any
            // matching suffix.
            if (drawY == scrollOffset) {
                itemColor = 16777215;
            } else {
                for (int e = 0; e < extensions.length; ++e) {
                    if (entry.endsWith("." + extensions[e])) {
                        itemColor = extensionColors[e];
                    }
                    else if (entries[i].endsWith("/")) {
                        itemColor = 0xE06F0B;
                    }
                }
            }
            // Icon choice: 0 for a name ending "c:/", 1 for other roots ending ":/", 2 for any
            // other name containing a slash, 5 for zip or jar, 4 for java, j or i suffixes, and 3
            // otherwise, which includes .class files.
            if (entry.endsWith("c:/")) {
                iconIndex = 0;
            } else if (entries[i].endsWith(":/")) {
                iconIndex = 1;
            } else if (entries[i].indexOf("/") != -1) {
                iconIndex = 2;
            } else {
                if (entry.endsWith("zip") || entry.endsWith("jar")) {
                    iconIndex = 5;
                } else {
                    if (entry.endsWith("java") || entry.endsWith("j") || entry.endsWith("i")) {
                        iconIndex = 4;
                    }
                }
            }
            dg.setColor(itemColor);
            dg.drawImage(Icons.icons[iconIndex], 1, drawY + 1 + listTop, Graphics.LEFT | Graphics.TOP);
            dg.drawString(entries[i], 5 + iconWidth, drawY + listTop, Graphics.LEFT | Graphics.TOP);

            drawY += lineHeight;
        }
        dg.setClip(0, 0, width, height);
        g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    protected final void keyPressed(int key) {
        int gameAction = getGameAction(key);
        // Back action: the LEFT game action, key code -7, or the '#' key.
        if (gameAction == Canvas.LEFT || key == -7 || key == Canvas.KEY_POUND) {
            if (path.equals("/")) {
                Main.midlet.destroyApp(true);
            }
            // The search starts just before the trailing slash. For "/e:/a/b/" (length 8),
            // searching from index 6 finds 5, giving "/e:/a/". For "/e:/", it finds 0, giving "/",
            // which then lists the roots.
            int slash = path.lastIndexOf('/', path.length() - 2);
            if (slash != -1) {
                path = path.substring(0, slash + 1);
                Settings.rootPath = path;
                reloadEntries();
                scrollOffset = 0;
                firstIndex = 0;
                selected = 0;
            } else {
                path = "/";
                scrollOffset = 0;
                firstIndex = 0;
                selected = 0;
            }

        }
        switch (gameAction) {
            case Canvas.UP:
                // UP on the first entry wraps to the last. With 20 entries and 8 visible rows,
                // firstIndex becomes 20 - 8 + 1 = 13 and scrollOffset becomes (19 - 13) *
                // lineHeight, so the last entry is drawn on the second-to-last visible row.
                if (entries.length > 0) {
                    if (selected == 0) {
                        selected = entries.length - 1;
                        if (entries.length > (height - (listTop + footerHeight)) / lineHeight) {
                            firstIndex = (entries.length - (height - (listTop + footerHeight)) / lineHeight) + 1;
                            scrollOffset = ((entries.length - 1) - firstIndex) * lineHeight;
                        } else {
                            scrollOffset = (entries.length - 1) * lineHeight;
                        }
                    } else if (scrollOffset == 0 & selected > 0) {
                        firstIndex--;
                        selected--;
                    } else if (scrollOffset > 0) {
                        scrollOffset -= lineHeight;
                        selected--;
                    }
                }
                break;
            case Canvas.DOWN:
                if (entries.length > 0) {
                    // DOWN on the last entry wraps back to the top and resets the window.
                    if (selected == entries.length - 1) {
                        scrollOffset = 0;
                        selected = 0;
                        firstIndex = 0;
                    } else {
                        // Near the bottom, the window scrolls instead of the highlight once the
                        // highlight reaches the second-to-last row. With a 160 px list area and 16
                        // px rows, that happens once scrollOffset >= 128.
                        if (selected > ((height - (listTop + footerHeight)) / lineHeight) - 3) {
                            if (scrollOffset >= (height - (listTop + footerHeight)) - 2 * lineHeight) {
                                firstIndex++;
                                selected++;
                            } else {
                                selected++;
                                scrollOffset += lineHeight;
                            }
                        } else {
                            scrollOffset += lineHeight;
                            selected++;
                        }
                    }
                }
                break;
            case Canvas.RIGHT:
            case Canvas.FIRE:
                if (entries.length == 0) {
                    break;
                }
                String entry = entries[selected];
                String lowerEntry = entry.toLowerCase();
                // Any name with a slash is a folder or a root. Its name already ends in '/', so
                // appending it keeps path slash-terminated.
                if (entry.indexOf("/") != -1) {
                    path += entries[selected];
                    Settings.rootPath = path;
                    reloadEntries();
                    scrollOffset = 0;
                    firstIndex = 0;
                    selected = 0;
                } else if (lowerEntry.endsWith("class")) {
                    try {
                        ClassDecompiler.decompile(path + entry);
                    } catch (Exception ex) {
                        Main.midlet.dsp.setCurrent(new Alert("Error!!", Logger.log, null, AlertType.ERROR));
                    }
                    reloadEntries();
                } else if (lowerEntry.endsWith("jar") || lowerEntry.endsWith("zip")) {
                    JarPatcher patcher = new JarPatcher(path + entry);
                    if (patcher.patchJar()) {
                        patcher.patchClasses();
                    }
                    Main.midlet.dsp.setCurrent(new Alert("Info!!", patcher.getLog(), null, AlertType.CONFIRMATION));
                    reloadEntries();
                }
                break;
        }
        repaint();
    }

    protected final void keyRepeated(int key) {
        // Holding a key repeats the same action as a single press.
        keyPressed(key);
    }

    /**
     * entries and entryCount are refreshed together. Callers reset the selection afterwards,
     * because old indexes may exceed the new list.
     */
    private void reloadEntries() {
        entries = lister.listEntries(path);
        entryCount = entries.length;
    }
}
