/*
 * Builds one print page that shows a single bitmap from a ReportData, picked by a one-based page
 * index.
 */
package app.pos;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.selritix.pmdinterface.R;

public final class BitmapPage implements ViewFactory {
    public final ReportData data;
    public final int index;

    @Override // app.pos.ViewFactory
    public final View createView(Context context) {
        // The index is one-based because printReport uses index 0 for the header page. Index 1
        // shows bitmaps[0], and an index above the list size throws IndexOutOfBoundsException.
        Bitmap bitmap = this.data.bitmaps.get(this.index - 1);
        Log.d("ReportsPrint: index:", this.index + "");
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewInflate = null;
        if (layoutInflater != null) {
            viewInflate = layoutInflater.inflate(R.layout.bitmap_item, (ViewGroup) null, false);
        }
        ((ImageView) viewInflate.findViewById(R.id.img_bitmap_view)).setImageBitmap(bitmap);
        return viewInflate;
    }

    public BitmapPage(ReportData reportData, int index) {
        this.data = reportData;
        this.index = index;
    }
}
