/*
 * Blends ARGB colors by drawing color1 over color2, and replaces a color's alpha channel.
 */
package app.graphics;

import android.graphics.Color;

public final class ColorUtils {
    static {
        new ThreadLocal<>();
    }

    public static int blendColors(int color1, int color2) {
        int a1 = Color.alpha(color1);
        int a2 = Color.alpha(color2);
        // Combined alpha follows source-over compositing. For a1 = a2 = 128: 255 - 127*127/255 =
        // 255 - 63 = 192.
        int a = 255 - (255 - a2) * (255 - a1) / 255;
        int r = blendChannel(Color.red(color1), a1, Color.red(color2), a2, a);
        int g = blendChannel(Color.green(color1), a1, Color.green(color2), a2, a);
        int b = blendChannel(Color.blue(color1), a1, Color.blue(color2), a2, a);
        return Color.argb(a, r, g, b);
    }

    public static int blendChannel(int c1, int a1, int c2, int a2, int a) {
        // Both colors are fully transparent here, and the check also avoids dividing by zero.
        if (a == 0) return 0;
        // Integer division truncates. For c1 = 255 and a1 = 255: (0 + 255*255*255) / (255*255) =
        // 255, so an opaque top color wins.
        return ((255 - a1) * (c2 * a2) + c1 * 255 * a1) / (a * 255);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // The mask 16777215 (0xFFFFFF) keeps the RGB bits, then the new alpha is placed in the top
        // byte.
        return (color & 16777215) | (alpha << 24);
    }
}
