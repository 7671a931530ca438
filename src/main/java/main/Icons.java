/*
 * Loads each named PNG from /res/ into the shared static icons array, in the order the names are
 * given, retrying through the class's resource stream if the first load fails.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Icons {

    public static Image[] icons;

    public Icons(String[] names) {
        icons = new Image[names.length];
        for (int i = 0; i < icons.length; ++i) {
            String file = "/res/" + names[i] + ".png";
            try {
                icons[i] = Image.createImage(file);
            } catch (IOException ex) {
                try {
                    icons[i] = Image.createImage(this.getClass().getResourceAsStream(file));
                } catch (IOException ex2) {
                    // The last fallback is a blank 16x16 image, so every slot gets an image.
                    icons[i] = Image.createImage(16, 16);
                }
            }
        }
    }
}
