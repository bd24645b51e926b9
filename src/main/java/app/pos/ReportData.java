/*
 * Holds a report's bitmap pages. Every instance has a footer and language 2, which selects
 * print_water_mark_fa.
 */
package app.pos;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class ReportData implements ReportSource {
    public final ArrayList<Bitmap> bitmaps;
    public final boolean hasFooter;
    public final int language;

    public ReportData(ArrayList bitmaps) {
        this.bitmaps = bitmaps;
        hasFooter = true;
        language = 2;
    }
}
