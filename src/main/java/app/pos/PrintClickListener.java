/*
 * Click handler that reprints content. Each click calls PrinterUtil.printView with the context,
 * view factory, density, language, footer flag and end callback it captured at construction.
 */
package app.pos;

import android.content.Context;
import android.view.View;

public final class PrintClickListener implements View.OnClickListener {
    public final PrinterUtil printer;
    public final Context context;
    public final ViewFactory view;
    public final int density;
    public final int language;
    public final boolean showFooter;
    public final Callback callback;

    public PrintClickListener(PrinterUtil printerUtil, Context context, ViewFactory viewFactory, int density, int language, boolean showFooter, Callback callback) {
        this.printer = printerUtil;
        this.context = context;
        this.view = viewFactory;
        this.density = density;
        this.language = language;
        this.showFooter = showFooter;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view is ignored. The captured factory builds the printed content again on
        // every click, so each click starts a fresh print job.
        this.printer.printView(this.context, this.view, this.density, this.language, this.showFooter, this.callback);
    }
}
