package app.pos;

import android.content.Context;
import android.view.View;

/**
 * Click handler that re-runs printView with the arguments captured here, used for the retry
 * button.
 */
public final class PrintClickListener implements View.OnClickListener {
    public final PrinterUtil printer;
    public final Context context;
    public final ViewFactory view;
    public final int position;
    public final int density;
    public final boolean showFooter;
    public final Callback callback;

    public PrintClickListener(PrinterUtil printerUtil, Context context, ViewFactory viewFactory, int i, int i2, boolean z, Callback callback) {
        this.printer = printerUtil;
        this.context = context;
        this.view = viewFactory;
        this.position = i;
        this.density = i2;
        this.showFooter = z;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.printer.printView(this.context, this.view, this.position, this.density, this.showFooter, this.callback);
    }
}
