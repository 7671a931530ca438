/*
 * Draws the screen chrome. The header has a vertical grey-to-black gradient, a red rule, the path
 * (or a fixed title at the root) right-aligned, and the time left-aligned. The footer is two
 * mirrored horizontal gradients with three labels. Both draw methods take the screen size from the
 * current clip, so the caller's clip must cover the whole screen. Each returns its band height
 * plus 3, and the caller lays out the list between the two bands.
 */
package main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GradientRenderer {

    private Font titleFont;
    private Font footerFont;
    private int headerHeight;
    private int footerHeight;

    public GradientRenderer(Font font) {
        titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        footerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // Each band is its font height plus 2 px of padding.
        headerHeight = titleFont.getHeight() + 2;
        footerHeight = footerFont.getHeight() + 2;
    }

    public final int drawHeader(Graphics dg, String path, String hhmm) {
        int width = dg.getClipWidth();
        int height = dg.getClipHeight();
        int fromColor_r = channel(0x6B6B6B, 'r');
        int toColor_r = channel(0, 'r');
        int fromColor_g = channel(0x6B6B6B, 'g');
        int toColor_g = channel(0, 'g');
        int fromColor_b = channel(0x6B6B6B, 'b');
        int toColor_b = channel(0, 'b');
        // Top-to-bottom gradient behind the title bar
        try {
            for (int i = 0; i < headerHeight; ++i) {
                // Row i gets from + (i - (h - 1)) * delta / (h - 1) + delta, which is "from" at
                // row 0 and "to" at row h - 1. With h = 20 and red going from 107 to 0, row 0
                // gives 107 + (-19 * -107) / 19 - 107 = 107, and row 19 gives 0. The empty catch
                // swallows an ArithmeticException when h is 1, leaving the band unpainted.
                dg.setColor(fromColor_r + (i - headerHeight + 1) * (toColor_r - fromColor_r) / (headerHeight - 1) + (toColor_r - fromColor_r),
                        fromColor_g + (i - headerHeight + 1) * (toColor_g - fromColor_g) / (headerHeight - 1) + (toColor_g - fromColor_g),
                        fromColor_b + (i - headerHeight + 1) * (toColor_b - fromColor_b) / (headerHeight - 1) + (toColor_b - fromColor_b));
                dg.drawLine(0, i, width - 1, i);
            }
        } catch (Exception ex) {
        }
        dg.setColor(0xAA0F0F);
        dg.drawLine(0, headerHeight + 1, width, headerHeight + 1);
        dg.setFont(titleFont);
        // The clip starts after the time plus 10 px, so a long right-aligned path is cut off on
        // its left instead of overlapping the time.
        int timeWidth = titleFont.stringWidth(hhmm) + 10;
        dg.setClip(timeWidth, 0, width - timeWidth, headerHeight);
        if (path.equals("/")) {
            path = "Class Digger";
        }
        dg.drawString(path, width - 3, headerHeight, Graphics.BOTTOM | Graphics.RIGHT);
        // The full-screen clip is restored from the size read on entry, before the time is drawn
        // outside the narrowed area.
        dg.setClip(0, 0, width, height);
        dg.setColor(0x6D6D70);
        dg.drawString(hhmm, 3, headerHeight, Graphics.BOTTOM | Graphics.LEFT);
        return headerHeight + 3;
    }

    /**
     * The footer fills the bottom footerHeight + 2 rows. The left half fades from black to grey
     * and the right half from grey to black, so the brightest column sits at the centre.
     */
    public final int drawFooter(Graphics dg, String leftButton, String mainButton, String rightButton) {
        int width = dg.getClipWidth();
        int height = dg.getClipHeight();
        int halfWidth = width / 2;
        System.out.println("<" + rightButton + ">");
        drawGradient(dg, 0, 0x6B6B6B, 0, height - footerHeight - 2, halfWidth, footerHeight + 2);
        drawGradient(dg, 0x6B6B6B, 0, halfWidth, height - footerHeight - 2, halfWidth, footerHeight + 2);
        dg.setColor(0xAA0F0F);
        // The red rule sits one pixel above the gradient band.
        dg.drawLine(0, height - footerHeight - 3, width, height - footerHeight - 3);
        dg.setFont(footerFont);
        dg.setColor(0xE06F0B);
        // Labels sit on the last pixel row: left-aligned, right-aligned, and centred in red.
        dg.drawString(leftButton, 3, height - 1, Graphics.BOTTOM | Graphics.LEFT);
        dg.drawString(rightButton, width - 3, height - 1, Graphics.BOTTOM | Graphics.RIGHT);
        dg.setColor(0xE00B0B);
        dg.drawString(mainButton, halfWidth, height - 1, Graphics.BOTTOM | Graphics.HCENTER);
        return footerHeight + 3;
    }

    // Left-to-right gradient, each channel clamped to 0..255
    private void drawGradient(Graphics dg, int fromColor, int toColor, int posX, int posY, int width, int height) {

        // The same interpolation as the header, run per column. It is "from" at posX and "to" at
        // posX + width - 1, and a width of 1 divides by zero, which the empty catch swallows.
        int fromColor_r = channel(fromColor, 'r');
        int fromColor_g = channel(fromColor, 'g');
        int fromColor_b = channel(fromColor, 'b');
        int toColor_r = channel(toColor, 'r');
        int toColor_g = channel(toColor, 'g');
        int toColor_b = channel(toColor, 'b');
        try {
            int hor_length = width + posX;
            int vert_length = height + posY;
            for (int i = posX; i < hor_length; ++i) {
                int res_r = fromColor_r + (i - hor_length + 1) * (toColor_r - fromColor_r) / (hor_length - posX - 1) + (toColor_r - fromColor_r);
                int res_g = fromColor_g + (i - hor_length + 1) * (toColor_g - fromColor_g) / (hor_length - posX - 1) + (toColor_g - fromColor_g);
                int res_b = fromColor_b + (i - hor_length + 1) * (toColor_b - fromColor_b) / (hor_length - posX - 1) + (toColor_b - fromColor_b);
                if (res_r > 255) {
                    res_r = 255;
                } else if (res_r < 0) {
                    res_r = 0;
                }
                if (res_g > 255) {
                    res_g = 255;
                } else if (res_g < 0) {
                    res_g = 0;
                }
                if (res_b > 255) {
                    res_b = 255;
                } else if (res_b < 0) {
                    res_b = 0;
                }
                dg.setColor(res_r, res_g, res_b);
                dg.drawLine(i, posY, i, vert_length - 1);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Pulls an 8-bit channel out of 0xRRGGBB, so channel(0x6B6B6B, 'g') is 107. 'a' uses an
     * unsigned shift so the result stays within 0 to 255, and any other selector returns the
     * colour unchanged.
     */
    private static int channel(int color, char channel) {
        if (channel == 'r') {
            return (color >> 16) & 0xff;
        } else if (channel == 'g') {
            return (color >> 8) & 0xff;
        } else if (channel == 'b') {
            return color & 0xff;
        } else if (channel == 'a') {
            return color >>> 24;
        } else {
            return color;
        }
    }
}
