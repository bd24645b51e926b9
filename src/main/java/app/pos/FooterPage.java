/*
 * Supplies the footer page of a report: it sets the footer watermark text in a view the caller
 * inflated and returns only the bottom container inside that view.
 */
package app.pos;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.selritix.pmdinterface.R;

public final class FooterPage implements ViewFactory {
    public final ReportData data;
    public final View view;
    public final int index;

    @Override
    public final View createView(Context context) {
        // Language 1 selects print_water_mark_en and any other value selects print_water_mark_fa.
        // The index is used only in the log line.
        LinearLayout llBottomContainer = this.view.findViewById(R.id.ll_bottom_container);
        ((TextView) this.view.findViewById(R.id.tv_footer_water_mark)).setText(this.data.language == 1 ? context.getResources().getString(R.string.print_water_mark_en) : context.getResources().getString(R.string.print_water_mark_fa));
        Log.d("ReportsPrint: index:", this.index + "");
        return llBottomContainer;
    }

    public FooterPage(ReportData reportData, View view, int index) {
        this.data = reportData;
        this.view = view;
        this.index = index;
    }
}
