/*
 * Wraps content views in a watermark frame for printing. It inflates the frame, sets the header
 * and footer watermark text by language, optionally hides the footer text, and appends the given
 * views in order to the receipt container.
 */
package app.pos;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.selritix.pmdinterface.R;

public final class WatermarkPrintable implements ViewFactory {
    public final View[] views;
    public boolean showFooter;
    public final int language;

    @Override
    public final View createView(Context context) {
        View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.watermark, (ViewGroup) null, false);
        ViewGroup viewGroup = (LinearLayout) inflate.findViewById(R.id.ll_receipt_container);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_header_water_mark);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_footer_water_mark);
        Log.d("ContainerPrintableData", "*************toView: " + this.showFooter);
        // Hiding with GONE means the footer takes no space in the measured print height.
        if (!this.showFooter) {
            textView2.setVisibility(View.GONE);
        }
        // Language 1 selects the English watermark string; any other value selects the Farsi one.
        textView.setText(this.language == 1 ? context.getResources().getString(R.string.print_water_mark_en) : context.getResources().getString(R.string.print_water_mark_fa));
        textView2.setText(this.language == 1 ? context.getResources().getString(R.string.print_water_mark_en) : context.getResources().getString(R.string.print_water_mark_fa));
        for (View view : this.views) {
            // A view can have only one parent, and addView throws if it already has one. Views
            // such as the containers from HeaderPage and FooterPage still sit in their inflated
            // layout, so they are detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            viewGroup.addView(view);
        }
        return inflate;
    }

    public WatermarkPrintable(int language, boolean showFooter, View... views) {
        this.views = views;
        this.showFooter = showFooter;
        this.language = language;
    }
}
