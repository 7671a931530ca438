/*
 * The MIDlet entry point: startApp restores saved settings, builds the localized strings and
 * icons, then shows a FileBrowser at the saved root path. destroyApp clears the enabled flag,
 * saves the settings and exits.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet
{
    public static Main midlet;
    public Display dsp;
    public FileBrowser fm;

    public Main()
    {
        Main.midlet = this;
        this.dsp = Display.getDisplay(this);
    }

    public void startApp()
    {
        // This must run first, because Localization and FileBrowser read Settings.locale and
        // Settings.rootPath.
        Settings.loadSettings();
        new Localization(Settings.locale);
        // The array order sets each icon's index in Icons.icons.
        String[] icons = {
            "device",
            "drive",
            "folder",
            "class",
            "java",
            "zip",
            "method",
            "field"
        };
        new Icons(icons);
        this.fm = new FileBrowser(Settings.rootPath);
        this.dsp.setCurrent(this.fm);
    }

    public void pauseApp()
    {
    }

    public void destroyApp(final boolean unconditional)
    {
        if (Settings.enabled)
        {
            Settings.enabled = false;
        }
        Settings.saveSettings();
        notifyDestroyed();
    }
}
